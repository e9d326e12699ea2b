package com.quavero.player.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.base.CancelClickListener;
import app.base.SubscribeClickListener;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.orangelight.mediaflow.R;

import app.core.AppPrefs;

import java.io.File;
import java.util.List;
import java.util.Objects;

import m3.h_2;

import o3.s_2;
import o3.t_2;

import p1.e1_2;
import p1.h1_2;
import p1.j0_2;
import p1.o_2;
import p1.t0_2;
import p1.v0_2;
import p1.w0_2;

import p3.c;
import p3.n_2;
import p3.p_2;

import r3.r_2;

import s2.b0_2;
import s2.k0_2;

import v1.d_2;

import w1.f;

public class TrialPlayActivity extends BaseActivity implements w0_2.c, View.OnClickListener  {
    public static final int UNUSED_MODE = 0;
    public boolean isLaunch = false, isClosable = true;
    public o_2 player;
    public AlertDialog.Builder subscribeDialog = null;
    public p3.a_2 cacheSourceFactory;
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
            closeButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(this);

        //Content
        File cacheDir = new File(getExternalCacheDir(), "exoTrialVideo");
        n_2 cacheEvictor = new n_2(100L * 1024 * 1024); // 100 MB
        cacheSourceFactory = new p_2(cacheDir, cacheEvictor);


        s_2.b_2 cacheDataSourceFactory = new s_2.b_2();
        c.c_2 cacheSourceFactoryBuilder = new c.c_2();

        cacheSourceFactoryBuilder.a = cacheSourceFactory;
        cacheSourceFactoryBuilder.d = cacheDataSourceFactory;

        String videoUrl = AppPrefs.getInstance(this).getTrialVideo();
        player = new e1_2.b_2(this).a();
        StyledPlayerView playerView = findViewById(R.id.playerView);
        playerView.setPlayer(player);

        j0_2 mediaResource = j0_2.b(videoUrl);
        int extMediaSourceFactoryType = 2;
        v1.a_2 extMediaSourceFactory = new v1.a_2(new f(), extMediaSourceFactoryType);
        d_2 jfmDrmSessionManagerProvider = new d_2();
        int downloadSize = 1024 * 1024;
        t_2 drm = new t_2();
        Objects.requireNonNull(mediaResource.b);
        Object tag = mediaResource.b.h;
        b0_2 exoMediaSource  = new b0_2(
                mediaResource,
                cacheSourceFactoryBuilder,
                extMediaSourceFactory,
                jfmDrmSessionManagerProvider.b(mediaResource),
                drm,
                downloadSize,
                null
        );

        player.b(exoMediaSource );
        player.i(true);
        player.u(new w0_2.e_2() {
            @Override
            public void J(int playbackState) {
                // 4: playback has ended
                if (playbackState == 4) {
                    showSubscribeDialog();
                }
            }

            @Override
            public void B(List list) {

            }

            @Override
            public void K(boolean playWhenReady, int reason) {

            }

            @Override
            public void L(j0_2 mediaItem, int reason) {

            }

            @Override
            public void M(u1.a_2 value) {

            }

            @Override
            public void N(w0_2.f oldPosition, w0_2.f newPosition, int reason) {

            }

            @Override
            public void S(boolean shuffleModeEnabled) {

            }

            @Override
            public void U(k0_2 trackGroups, h_2 trackSelections) {

            }

            @Override
            public void W(int first, int second) {

            }

            @Override
            public void a(r_2 videoSize) {

            }

            @Override
            public void b(boolean isLoading) {

            }

            @Override
            public void d(int repeatMode) {

            }

            @Override
            public void e(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void e0(t0_2 error) {
                Toast.makeText(TrialPlayActivity.this, "Player error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void f(boolean isPlaying) {

            }

            @Override
            public void g(int state) {

            }

            @Override
            public void g0(t0_2 error) {

            }

            @Override
            public void i(j2.a_2 cueGroup) {

            }

            @Override
            public void i0(v0_2 parameters) {

            }

            @Override
            public void j(h1_2 timeline, int reason) {

            }

            @Override
            public void k(int videoWidth, int videoHeight, int unappliedRotationDegrees, float pixelAspectRatio) {

            }

            @Override
            public void k0(int windowIndex, boolean isPlaying) {

            }

            @Override
            public void l(List metadataList) {

            }

            @Override
            public void l0(boolean isPlaying) {

            }

            @Override
            public void n(p1.k0_2 mediaMetadata) {

            }

            @Override
            public void p(w0_2.b_2 availableCommands) {

            }

            @Override
            public void q(int shuffleModeEnabled) {

            }

            @Override
            public void u(w0_2 player, w0_2.d_2 events) {

            }

            @Override
            public void v(boolean isLoading) {

            }

            @Override
            public void w() {

            }

            @Override
            public void y() {

            }
        });

        player.f();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            if (player != null) {
                player.d();
            }
            showSubscribeDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.i(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.i(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.a();
        }
        cacheSourceFactory.a();
    }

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

        subscribeDialog.show();
    }

    @Override
    public void e0(t0_2 error) {

    }

    @Override
    public void g0(t0_2 error) {

    }

    @Override
    public void l0(boolean isPlaying) {

    }

    @Override
    public void p(w0_2.b_2 availableCommands) {

    }

    @Override
    public void u(w0_2 player, w0_2.d_2 events) {

    }

    @Override
    public void U(k0_2 trackGroups, h_2 trackSelections) {

    }

    @Override
    public void y() {

    }

    @Override
    public void K(boolean playWhenReady, int reason) {

    }

    @Override
    public void j(h1_2 timeline, int reason) {

    }

    @Override
    public void q(int shuffleModeEnabled) {

    }

    @Override
    public void N(w0_2.f oldPosition, w0_2.f newPosition, int reason) {

    }

    @Override
    public void d(int repeatMode) {

    }

    @Override
    public void i0(v0_2 playbackParameters) {

    }

    @Override
    public void n(p1.k0_2 mediaMetadata) {

    }

    @Override
    public void e(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void S(boolean shuffleModeEnabled) {

    }

    @Override
    public void g(int playbackState) {

    }

    @Override
    public void f(boolean isPlaying) {

    }

    @Override
    public void J(int playbackState) {
    }

    @Override
    public void L(j0_2 mediaItem, int reason) {

    }

    @Override
    public void l(List metadataList) {

    }

    @Override
    public void v(boolean isLoading) {

    }
}
