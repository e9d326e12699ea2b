/*
 * Plays a trial video whose URL comes from AppPrefs and, when it ends or the user taps close,
 * shows a non-cancelable prompt to subscribe. Playback runs through a disk cache that falls back
 * to HTTP, so a repeat view can be served from local storage. The intent extra "isClosable"
 * controls both whether the close button appears and whether the prompt offers a cancel button.
 * The player and cache are created in onCreate, paused and resumed with the activity, and released
 * in onDestroy.
 */
package com.quavero.player.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.base.CancelClickListener;
import app.base.SubscribeClickListener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.video.VideoSize;
import com.orangelight.mediaflow.R;

import app.core.AppPrefs;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class TrialPlayActivity extends BaseActivity implements Player.EventListener, View.OnClickListener  {
    public static final int UNUSED_MODE = 0;
    /**
     * isClosable defaults to true, so an intent without the extra shows the close button and the
     * cancel option.
     */
    public boolean isLaunch = false, isClosable = true;
    public ExoPlayer player;
    /**
     * Non-null once the prompt has been shown; showSubscribeDialog uses it as a show-once flag and
     * never resets it.
     */
    public AlertDialog.Builder subscribeDialog = null;
    /**
     * Held in a field so onDestroy can release it.
     */
    public Cache cache;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_play);

        //Tool
        Intent intent = getIntent();
        isLaunch = intent.getBooleanExtra("isLaunch", false);
        isClosable = intent.getBooleanExtra("isClosable", true);

        View closeButton = findViewById(R.id.close);
        if (!isClosable) {
            // GONE also removes the button's space from the layout; the click listener below is
            // still attached but cannot be reached.
            closeButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(this);

        //Content
        File cacheDir = new File(getExternalCacheDir(), "exoTrialVideo");
        // The evictor caps the cache at 100 * 1024 * 1024 = 104,857,600 bytes and drops the least
        // recently used content once that is exceeded.
        LeastRecentlyUsedCacheEvictor cacheEvictor = new LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024); // 100 MB
        // ExoPlayer allows only one SimpleCache per directory at a time, which is why onDestroy
        // must release it before a new instance of this screen opens the same folder.
        cache = new SimpleCache(cacheDir, cacheEvictor);


        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory();

        // Reads go to the cache first and to the HTTP factory only for ranges not already stored.
        cacheDataSourceFactory.setCache(cache);
        cacheDataSourceFactory.setUpstreamDataSourceFactory(httpDataSourceFactory);

        String videoUrl = AppPrefs.getInstance(this).getTrialVideo();
        // The player is built with its default source setup, but setMediaSource below replaces
        // that with the cache-backed source.
        player = new SimpleExoPlayer.Builder(this).build();
        StyledPlayerView playerView = findViewById(R.id.playerView);
        playerView.setPlayer(player);

        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        // 1024 * 1024 = 1,048,576 bytes loaded between checks on whether loading should continue.
        int continueLoadingCheckIntervalBytes = 1024 * 1024;
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        // Fails with a NullPointerException before any source is built if the media item carries
        // no playback properties.
        Objects.requireNonNull(mediaItem.playbackProperties);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory, extractorsFactory)
                .setDrmSessionManager(drmSessionManagerProvider.get(mediaItem))
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .setContinueLoadingCheckIntervalBytes(continueLoadingCheckIntervalBytes)
                .createMediaSource(mediaItem);

        player.setMediaSource(mediaSource);
        // Playback starts by itself as soon as prepare has buffered enough.
        player.setPlayWhenReady(true);
        // This anonymous listener is the one the player calls; the activity's own EventListener
        // methods are all empty.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    // Reaching the end of the trial opens the prompt; the show-once guard keeps a
                    // later end event from stacking a second dialog.
                    showSubscribeDialog();
                }
            }

            @Override
            public void onCues(List<Cue> cues) {

            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {

            }

            @Override
            public void onMetadata(Metadata metadata) {

            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {

            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {

            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Errors only raise a toast with the exception message; nothing here retries
                // playback.
                Toast.makeText(TrialPlayActivity.this, "Player error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }

            @Override
            public void onDeviceVolumeChanged(int volume, boolean muted) {

            }

            @Override
            public void onStaticMetadataChanged(List<Metadata> metadataList) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

            }

            @Override
            public void onAvailableCommandsChanged(Player.Commands availableCommands) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onEvents(Player player, Player.Events events) {

            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onRenderedFirstFrame() {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

        // prepare comes last, after the source and listener are in place, so the listener sees
        // every state change from the start.
        player.prepare();
    }

    @Override
    public void onClick(View v) {
        // Pausing first keeps the video from running behind the prompt.
        if (v.getId() == R.id.close) {
            if (player != null) {
                player.pause();
            }
            showSubscribeDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Clearing playWhenReady stops playback while the screen is hidden without dropping
            // the loaded position; onResume sets it back.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        // The player is released before the cache, so no read is still going through the cache
        // when it closes.
        cache.release();
    }

    /**
     * Builds and shows the subscription prompt at most once per activity; later calls stop at the
     * guard. setCancelable(false) blocks the back key and outside taps, so the user must use a
     * button, and with isClosable false the positive button is the only one.
     */
    public final void showSubscribeDialog() {
        if (subscribeDialog != null) {
            return;
        }

        subscribeDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("开通会员观看视频完整版")
                .setCancelable(false)
                .setPositiveButton("前往开通", new SubscribeClickListener(this));

        if (isClosable) {
            subscribeDialog.setNegativeButton("取消", new CancelClickListener(this));
        }

        // Builder.show creates the dialog from the builder and displays it in one step.
        subscribeDialog.show();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {

    }

    @Override
    public void onEvents(Player player, Player.Events events) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onStaticMetadataChanged(List<Metadata> metadataList) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }
}
