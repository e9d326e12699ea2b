package com.quavero.player.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import app.base.BaseActivity;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.orangelight.mediaflow.R;

import app.core.AppDatabaseHelper;

import java.util.List;

import m3.h_2;

import p1.e1_2;
import p1.h1_2;
import p1.j0_2;
import p1.o_2;
import p1.t0_2;
import p1.v0_2;
import p1.w0_2;

import r3.r_2;

import s2.k0_2;

import app.model.Video;

/**
 * Plays one stored video and records the play in PlaybackRecords first.
 */
public class PlayActivity extends BaseActivity implements w0_2.e_2 {
    public StyledPlayerView playerView;
    public o_2 player;
    public Video media;
    public AppDatabaseHelper dbHelper;
    public String tableName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        dbHelper = new AppDatabaseHelper(this);
        Intent intent = getIntent();
        tableName = intent.getStringExtra("table");
        int mediaId = intent.getIntExtra("id", 0);
        // The intent's table extra picks the source table; both tables are read with the same four
        // columns by id.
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
            // try-with-resources closes the cursor even when a column lookup throws.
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
        AppDatabaseHelper dbHelper = this.dbHelper;
        Video video = media;
        String title = video.title;
        String path = video.path;
        Integer duration = video.duration;
        // Play record upsert: a row with the same title and path is refreshed, otherwise a new one
        // is inserted.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = "PlaybackRecords";
        String[] selectColumns = {"id"};
        String selection = "title = ? AND path = ?";
        String[] selectionArgs = {title, path};
        String sortOrder = "createdAt DESC";
        String limit = "1";
        // The limit is appended to the order clause because this query overload takes no limit
        // argument.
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
            // Timestamps are stored in seconds, not milliseconds.
            values.put("lastPlayedAt", System.currentTimeMillis() / 1000); // 当前时间戳
            // Updates every row matching title and path, not only the newest row the query found.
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
            // For a new record createdAt equals lastPlayedAt, both in seconds.
            db.insert(tableName, null, values);
        }
        // Closed by hand because this cursor is not in a try-with-resources block.
        if (cursor != null) {
            cursor.close();
        }
// 关闭数据库连接
        db.close();
        playerView = findViewById(R.id.player_view);
        player = new e1_2.b_2(this).a();
        playerView.setPlayer((e1_2) player);
        player.u((w0_2.e_2) this);
        // Playback uses the same stored path that the record was keyed on.
        String videoUrl = media.path;
        j0_2 mediaItem = j0_2.b(videoUrl);
        player.Q(mediaItem);
        player.f();
        player.i(true);
    }
    /**
     * Listener callbacks are required by the interface; this screen reacts to none of them.
     */
    @Override
    public void B(List list) {}
    @Override
    public void J(int value) {}
    @Override
    public void K(boolean flag, int value) {}
    @Override
    public void L(j0_2 mediaItem, int reason) {}
    @Override
    public void M(u1.a_2 mediaMetadata) {}
    @Override
    public void N(
            w0_2.f oldPosition,
            w0_2.f newPosition,
            int reason
    ) {}
    @Override
    public void S(boolean value) {}
    @Override
    public void U(k0_2 trackGroups, h_2 trackSelections) {}
    @Override
    public void W(int width, int height) {}
    @Override
    public void a(r_2 error) {}
    @Override
    public void b(boolean value) {}
    @Override
    public void d(int value) {}
    @Override
    public void e(boolean flag, int value) {}
    @Override
    public void e0(t0_2 error) {}
    @Override
    public void f(boolean value) {}
    @Override
    public void g(int value) {}
    @Override
    public void g0(t0_2 error) {}
    @Override
    public void i(j2.a_2 cueGroup) {}
    @Override
    public void i0(v0_2 availableCommands) {}
    @Override
    public void j(h1_2 currentPlaylistItem, int reason) {}
    @Override
    public void k(
            int width,
            int height,
            int unappliedRotationDegrees,
            float pixelWidthHeightRatio
    ) {}
    @Override
    public void k0(int value, boolean flag) {}
    @Override
    public void l(List list) {}
    @Override
    public void l0(boolean value) {}
    @Override
    public void n(p1.k0_2 playbackParameters) {}
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.a();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        player.i(false);
    }
    @Override
    public void onResume() {
        super.onResume();
        player.i(true);
    }
    @Override
    public void p(w0_2.b_2 events) {}
    @Override
    public void q(int value) {}
    @Override
    public void u(w0_2 player, w0_2.d_2 events) {}
    @Override
    public void v(boolean value) {}
    @Override
    public void w() {}
    @Override
    public void y() {}
}
