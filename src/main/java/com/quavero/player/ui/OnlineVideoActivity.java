/*
 * Shows a vertical, swipeable feed of online videos that plays through a single shared ExoPlayer.
 * onCreate sets up the ViewPager2 and adapter, registers a page callback and requests
 * videos/online; onSuccess fills videoItems from the reply and posts firstPageRunnable to start
 * page 0. Each time a page is selected, the previous player in adapter.player is stopped and
 * released, and a new one is built, attached to that page's PlayerView and set to loop.
 * adapter.player is the one piece of state shared by the page callback, the runnable and the
 * lifecycle methods, which pause, resume and finally release it.
 */
package com.quavero.player.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.OnlineVideoAdapter;
import app.core.ApiTask;

import com.google.android.exoplayer2.ExoPlaybackException;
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
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoSize;
import com.orangelight.mediaflow.R;

import app.listeners.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

import app.model.OnlineVideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineVideoActivity extends AppCompatActivity implements ApiTask.Callback, Player.Listener {

    /**
     * Page the feed opens on once data arrives; it is also the position used to look up the first
     * view holder.
     */
    public static final int INITIAL_PAGE = 0;
    public ViewPager2 viewPager;
    public OnlineVideoAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it here changes
     * what the adapter shows after notifyDataSetChanged.
     */
    public List<OnlineVideoItem> videoItems;
    /**
     * Built in onCreate and posted from onSuccess; it must run after the adapter has the new
     * items, because it reads adapter.videoItems.
     */
    public Runnable firstPageRunnable;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_video);

        // 初始化控件
        findViewById(R.id.close).setOnClickListener(new ActionClickListener(this, 3));
        viewPager = findViewById(R.id.view_pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        // 初始化影片列表
        videoItems = new ArrayList<>();
        adapter = new OnlineVideoAdapter(videoItems, this);
        viewPager.setAdapter(adapter);

        // 监听影片切换事件
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // 切换时播放
                OnlineVideoAdapter.OnlineVideoViewHolder viewHolder  = (OnlineVideoAdapter.OnlineVideoViewHolder) ((RecyclerView) viewPager.getChildAt(0)).findViewHolderForAdapterPosition(position);
                PlayerView currentView = null;
                if (viewHolder != null) {
                    currentView = viewHolder.playerView;
                }

                if (currentView != null) {
                    // 释放之前的影片
                    if (adapter.player != null) {
                        adapter.player.stop();
                        adapter.player.clearMediaItems();
                        adapter.player.release();
                    }
                    // 播放当前影片, position取模让播放的List始终少于等于videoItems.size()
                    int index = position % adapter.videoItems.size();
                    String videoUrl = adapter.videoItems.get(index).url;
                    // A fresh player is built per page, given the adapter's listener, attached to
                    // this page's view, loaded with the item's URL and started.
                    SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(currentView.getContext()).build();
                    adapter.player = newPlayer;
                    newPlayer.addListener(adapter.playerListener);
                    currentView.setPlayer(adapter.player);
                    adapter.player.setMediaItem(MediaItem.fromUri(videoUrl));
                    // REPEAT_MODE_ONE loops the current video until another page is selected.
                    adapter.player.setRepeatMode(Player.REPEAT_MODE_ONE);
                    adapter.player.prepare();
                    adapter.player.play();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });

    // Repeats the page-start steps of onPageSelected for INITIAL_PAGE, so the first video starts
    // right after the data loads without relying on a page change.
    firstPageRunnable = new Runnable() {
        @Override
        public void run() {
            // Passing false jumps to the page without a smooth-scroll animation.
            viewPager.setCurrentItem(INITIAL_PAGE, false);

            PlayerView currentView = null;
            OnlineVideoAdapter.OnlineVideoViewHolder viewHolder  = (OnlineVideoAdapter.OnlineVideoViewHolder) ((RecyclerView) viewPager.getChildAt(0)).findViewHolderForAdapterPosition(INITIAL_PAGE);
            if (viewHolder != null) {
                currentView = viewHolder.playerView;
            }
            if (currentView != null) {
                if (adapter.player != null) {
                    adapter.player.stop();
                    adapter.player.clearMediaItems();
                    adapter.player.release();
                }
                // 0 % size is 0, so the first item is the one read.
                int index = INITIAL_PAGE % adapter.videoItems.size();
                String videoUrl = adapter.videoItems.get(index).url;
                SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(currentView.getContext()).build();
                adapter.player = newPlayer;
                newPlayer.addListener(adapter.playerListener);
                currentView.setPlayer(adapter.player);
                adapter.player.setMediaItem(MediaItem.fromUri(videoUrl));
                adapter.player.setRepeatMode(Player.REPEAT_MODE_ONE);
                adapter.player.prepare();
                adapter.player.play();
            }
        }
    };
    // The reply arrives in onSuccess or onError; this constructor takes no task id, and onSuccess
    // does not look at taskId.
    new ApiTask(this, "videos/online", this).execute(new JSONObject());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player and clears the field so no later code reuses a released
        // player.
        if (adapter.player != null) {
            adapter.player.stop();
            adapter.player.clearMediaItems();
            adapter.player.release();
            adapter.player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only playWhenReady is toggled here and in onPause, so the current item, position and
        // player survive a pause and resume.
        if (adapter !=null && adapter.player != null){
            adapter.player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter !=null && adapter.player != null){
            adapter.player.setPlayWhenReady(false);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSuccess(JSONObject response, int taskId) {
        // The list is emptied first, so each reply replaces the feed rather than appending to it.
        videoItems.clear();
        try{
            JSONArray items = response.getJSONArray("items");

            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);

                // Entries without a video_url, or with it set to null, are skipped, so the feed
                // can hold fewer pages than the reply has items.
                if (item.has("video_url") && !item.isNull("video_url")) {
                    String videoUrl = item.getString("video_url");
                    videoItems.add(new OnlineVideoItem(videoUrl));
                }
            }

            adapter.notifyDataSetChanged();
            // Posting defers the first-page start to a later message on the UI thread, giving the
            // pager a chance to lay out the new pages so that the view holder lookup can find page
            // 0.
            viewPager.post(firstPageRunnable);
        }catch (JSONException e){
            Toast.makeText(this, "JSON解析错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error, int code, int taskId) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    // 实现部分 Player.Listener 方法（带默认空实现）
    @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
    @Override public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}
    @Override public void onDeviceVolumeChanged(int volume, boolean muted) {}
    @Override public void onPlayerError(ExoPlaybackException error) {
        Toast.makeText(this, "Player error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
    @Override public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}
    @Override public void onIsPlayingChanged(boolean isPlaying) {}
    @Override public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
    @Override public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}
    @Override public void onPlaybackStateChanged(int playbackState) {}
    @Override public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
    @Override public void onStaticMetadataChanged(List<Metadata> metadataList) {}
    @Override public void onMetadata(Metadata metadata) {}
    @Override public void onSeekProcessed() {}
    @Override public void onIsLoadingChanged(boolean isLoading) {}
    @Override public void onLoadingChanged(boolean isLoading) {}
    @Override public void onRepeatModeChanged(int repeatMode) {}
    @Override public void onAvailableCommandsChanged(Player.Commands availableCommands) {}
    @Override public void onMediaItemTransition(MediaItem mediaItem, int reason) {}
    @Override public void onTimelineChanged(Timeline timeline, int reason) {}
    @Override public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    @Override public void onRenderedFirstFrame() {}
    @Override public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {}
    @Override public void onPositionDiscontinuity(int reason) {}
    @Override public void onCues(List<Cue> cues) {}
    @Override public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}
    @Override public void onEvents(Player player, Player.Events events) {}
    @Override public void onSurfaceSizeChanged(int width, int height) {}
    @Override public void onVideoSizeChanged(VideoSize videoSize) {}
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}
}
