/*
 * Plays one stored video and records the play. onCreate looks up a row by the id extra in the
 * table named by the table extra, Videos or PlaybackRecords, and closes when no row is found. It
 * then either refreshes lastPlayedAt on every PlaybackRecords row with the same title and path or
 * inserts a new record, and finally plays the stored path with ExoPlayer. The Player.Listener
 * methods are empty, and onPause, onResume and onDestroy pause, resume and release the player.
 */
package com.quavero.player.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import app.base.BaseActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.video.VideoSize;
import com.orangelight.mediaflow.R;

import app.core.AppDatabaseHelper;

import java.util.List;

import app.model.Video;

/**
 * Implements Player.Listener only to satisfy the player API, and the lifecycle methods below are
 * what control playback.
 */
public class PlayActivity extends BaseActivity implements Player.Listener {
    public StyledPlayerView playerView;
    public ExoPlayer player;
    public Video media;
    public AppDatabaseHelper dbHelper;
    /**
     * Holds the table name from the intent, which selects where onCreate looks up the id.
     */
    public String tableName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        dbHelper = new AppDatabaseHelper(this);
        Intent intent = getIntent();
        // Only "Videos" and "PlaybackRecords" are queried, and mediaId falls back to 0 when the
        // extra is missing.
        tableName = intent.getStringExtra("table");
        int mediaId = intent.getIntExtra("id", 0);
        if ("Videos".equals(tableName)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    "Videos",
                    new String[]{"id", "title", "path", "duration"},
                    "id = ?",
                    new String[]{String.valueOf(mediaId)},
                    null,
                    null,
                    null
            );
            // try-with-resources closes the cursor afterwards. A null cursor is allowed here,
            // because the language skips close for a null resource.
            try (cursor) {
                // Only the first matching row is read, and the lookup is by the primary id column.
                if (cursor != null && cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndexOrThrow("id");
                    int id = cursor.getInt(columnIndex);
                    columnIndex = cursor.getColumnIndexOrThrow("title");
                    String title = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndexOrThrow("path");
                    String path = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndexOrThrow("duration");
                    int duration = cursor.getInt(columnIndex);
                    media = new Video(id, title, path, duration);
                }
            }
        } else if ("PlaybackRecords".equals(tableName)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    "PlaybackRecords",
                    new String[]{"id", "title", "path", "duration"},
                    "id = ?",
                    new String[]{String.valueOf(mediaId)},
                    null,
                    null,
                    null
            );
            try (cursor) {
                if (cursor != null && cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndexOrThrow("id");
                    int id = cursor.getInt(columnIndex);
                    columnIndex = cursor.getColumnIndexOrThrow("title");
                    String title = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndexOrThrow("path");
                    String path = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndexOrThrow("duration");
                    int duration = cursor.getInt(columnIndex);
                    media = new Video(id, title, path, duration);
                }
            }
        }
        // An unknown table or id finds no video: the screen closes, with no player made.
        if (media == null) {
            Toast.makeText(this, "视频不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 插入或更新播放记录
        String title = media.title;
        String path = media.path;
        Integer duration = media.duration;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // This local shadows the field, so the field still holds the table name taken from the
        // intent.
        String tableName = "PlaybackRecords";
        String[] selectColumns = {"id"};
        String selection = "title = ? AND path = ?";
        String[] selectionArgs = {title, path};
        String sortOrder = "createdAt DESC";
        String limit = "1";
        // The LIMIT is appended to the order-by argument because this seven-argument query form
        // has no limit parameter. The query only tests whether a matching record exists.
        Cursor cursor = db.query(
                tableName,
                selectColumns,
                selection,
                selectionArgs,
                null, // groupBy
                null, // having
                sortOrder + " LIMIT " + limit
        );
        if (cursor != null && cursor.moveToFirst()) {
            // 更新匹配记录的 lastPlayedAt
            ContentValues values = new ContentValues();
            // Timestamps are stored in whole seconds through integer division. For example, 5,999
            // ms becomes 5.
            values.put("lastPlayedAt", System.currentTimeMillis() / 1000); // 当前时间戳
            // The update reuses the title-and-path selection with no limit, so every record with
            // that pair gets the new time, not only the newest one found above.
            db.update(
                    tableName,
                    values,
                    selection,
                    selectionArgs
            );
        } else {
            // 插入新的播放记录
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("path", path);
            values.put("duration", duration);
            values.put("lastPlayedAt", System.currentTimeMillis() / 1000);
            values.put("createdAt", System.currentTimeMillis() / 1000);
            // A new record starts with createdAt and lastPlayedAt from two separate clock reads,
            // which can differ by a second at a boundary.
            db.insert(tableName, null, values);
        }
        if (cursor != null) {
            cursor.close();
        }
// 关闭数据库连接
        db.close();
        playerView = findViewById(R.id.player_view);
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.addListener(this);
        String videoUrl = media.path;
        // The stored path is parsed as a URI as it stands, so it must already be a form the player
        // can open.
        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
        player.setMediaItem(mediaItem);
        player.prepare();
        // With playWhenReady set, playback begins on its own as soon as preparation finishes.
        player.setPlayWhenReady(true);
    }
    /**
     * Player.Listener callbacks; this screen reacts to none of them.
     */
    @Override
    public void onCues(List<Cue> cues) {}
    @Override
    public void onPlaybackStateChanged(int playbackState) {}
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}
    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {}
    @Override
    public void onMetadata(Metadata metadata) {}
    @Override
    public void onPositionDiscontinuity(
            Player.PositionInfo oldPosition,
            Player.PositionInfo newPosition,
            int reason
    ) {}
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
    @Override
    public void onSurfaceSizeChanged(int width, int height) {}
    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {}
    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}
    @Override
    public void onRepeatModeChanged(int repeatMode) {}
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
    @Override
    public void onPlayerError(ExoPlaybackException error) {}
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {}
    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {}
    @Override
    public void onVideoSizeChanged(
            int width,
            int height,
            int unappliedRotationDegrees,
            float pixelWidthHeightRatio
    ) {}
    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {}
    @Override
    public void onStaticMetadataChanged(List<Metadata> metadataList) {}
    @Override
    public void onLoadingChanged(boolean isLoading) {}
    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {}
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate finished early because no video was found
        // and no player was built.
        if (player != null) {
            player.release();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pausing only clears playWhenReady, so the position and the loaded media are kept for
        // onResume.
        player.setPlayWhenReady(false);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resuming sets playWhenReady again. On the first resume after onCreate this repeats the
        // value already set.
        player.setPlayWhenReady(true);
    }
    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {}
    @Override
    public void onPositionDiscontinuity(int reason) {}
    @Override
    public void onEvents(Player player, Player.Events events) {}
    @Override
    public void onIsLoadingChanged(boolean isLoading) {}
    @Override
    public void onRenderedFirstFrame() {}
    @Override
    public void onSeekProcessed() {}
}
