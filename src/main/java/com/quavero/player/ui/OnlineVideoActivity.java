package com.quavero.player.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.OnlineVideoAdapter;
import app.core.ApiTask;

import com.google.android.exoplayer2.ui.PlayerView;
import com.orangelight.mediaflow.R;

import app.listeners.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

import m3.h_2;

import app.model.OnlineVideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p1.e1_2;
import p1.h1_2;
import p1.j0_2;
import p1.t0_2;
import p1.v0_2;
import p1.w0_2;

import r3.r_2;

import s2.k0_2;

public class OnlineVideoActivity extends AppCompatActivity implements ApiTask.Callback, w0_2.e_2 {

    public static final int INITIAL_PAGE = 0;
    public ViewPager2 viewPager;
    public OnlineVideoAdapter adapter;
    public List<OnlineVideoItem> videoItems;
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
                        adapter.player.q();
                        adapter.player.a();
                    }
                    // 播放当前影片, position取模让播放的List始终少于等于videoItems.size()
                    int index = position % adapter.videoItems.size();
                    String videoUrl = adapter.videoItems.get(index).url;
                    e1_2 newPlayer = new e1_2.b_2(currentView.getContext()).a();
                    adapter.player = newPlayer;
                    newPlayer.u(adapter.playerListener);
                    currentView.setPlayer(adapter.player);
                    adapter.player.Q(j0_2.b(videoUrl));
                    adapter.player.F(1);
                    adapter.player.f();
                    adapter.player.g();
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

    firstPageRunnable = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(INITIAL_PAGE, false);

            PlayerView currentView = null;
            OnlineVideoAdapter.OnlineVideoViewHolder viewHolder  = (OnlineVideoAdapter.OnlineVideoViewHolder) ((RecyclerView) viewPager.getChildAt(0)).findViewHolderForAdapterPosition(INITIAL_PAGE);
            if (viewHolder != null) {
                currentView = viewHolder.playerView;
            }
            if (currentView != null) {
                if (adapter.player != null) {
                    adapter.player.stop();
                    adapter.player.q();
                    adapter.player.a();
                }
                int index = INITIAL_PAGE % adapter.videoItems.size();
                String videoUrl = adapter.videoItems.get(index).url;
                e1_2 newPlayer = new e1_2.b_2(currentView.getContext()).a();
                adapter.player = newPlayer;
                newPlayer.u(adapter.playerListener);
                currentView.setPlayer(adapter.player);
                adapter.player.Q(j0_2.b(videoUrl));
                adapter.player.F(1);
                adapter.player.f();
                adapter.player.g();
            }
        }
    };
    new ApiTask(this, "videos/online", this).execute(new JSONObject());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter.player != null) {
            adapter.player.stop();
            adapter.player.q();
            adapter.player.a();
            adapter.player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter !=null && adapter.player != null){
            adapter.player.i(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter !=null && adapter.player != null){
            adapter.player.i(false);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSuccess(JSONObject response, int taskId) {
        videoItems.clear();
        try{
            JSONArray items = response.getJSONArray("items");

            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);

                if (item.has("video_url") && !item.isNull("video_url")) {
                    String videoUrl = item.getString("video_url");
                    videoItems.add(new OnlineVideoItem(videoUrl));
                }
            }

            adapter.notifyDataSetChanged();
            viewPager.post(firstPageRunnable);
        }catch (JSONException e){
            Toast.makeText(this, "JSON解析错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error, int taskId, int errorCode) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    // 实现部分 Player.Listener 方法（带默认空实现）
    @Override public void e(boolean playWhenReady, int playWhenReadyChangeReason) {}
    @Override public void g(int playbackState) {}
    @Override public void k0(int repeatMode, boolean shuffleModeEnabled) {}
    @Override public void e0(t0_2 error) {
        Toast.makeText(this, "Player error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
    @Override public void k(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}
    @Override public void f(boolean isPlaying) {}
    @Override public void S(boolean shuffleModeEnabled) {}
    @Override public void b(boolean mute) {}
    @Override public void J(int reason) {}
    @Override public void U(k0_2 trackGroups, h_2 trackSelections) {}
    @Override public void l(List cues) {}
    @Override public void M(u1.a_2 metadata) {}
    @Override public void i(j2.a_2 cueGroup) {}
    @Override public void y() {}
    @Override public void v(boolean isLoading) {}
    @Override public void l0(boolean isPlaying) {}
    @Override public void d(int playbackState) {}
    @Override public void p(w0_2.b_2 events) {}
    @Override public void g0(t0_2 error) {}
    @Override public void L(j0_2 mediaItem, int reason) {}
    @Override public void j(h1_2 timeline, int reason) {}
    @Override public void i0(v0_2 playbackParams) {}
    @Override public void w() {}
    @Override public void n(p1.k0_2 mediaMetadata) {}
    @Override public void q(int state) {}
    @Override public void B(List cues) {}
    @Override public void N(w0_2.f oldPosition, w0_2.f newPosition, int reason) {}
    @Override public void u(w0_2 player, w0_2.d_2 events) {}
    @Override public void W(int width, int height) {}
    @Override public void a(r_2 videoSize) {}
    @Override
    public void K(boolean playWhenReady, int reason) {}
}
