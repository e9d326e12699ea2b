// Stands in for ExoPlayer's Player interface (obfuscated p1.w0_2) and its nested types, on the real 2.14.2 Player.
package p1;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

public interface w0_2 extends Player {

    /** Stands in for Player.EventListener: the real callbacks hand on to the obfuscated methods. */
    interface c extends Player.Listener {
        void j(h1_2 timeline, int reason);
        void L(j0_2 mediaItem, int reason);
        void U(s2.k0_2 trackGroups, m3.h_2 trackSelections);
        void l(List metadataList);
        void n(k0_2 mediaMetadata);
        void v(boolean isLoading);
        void l0(boolean isLoading);
        void p(b_2 availableCommands);
        void e(boolean playWhenReady, int playbackState);
        void J(int playbackState);
        void K(boolean playWhenReady, int reason);
        void g(int playbackSuppressionReason);
        void f(boolean isPlaying);
        void d(int repeatMode);
        void S(boolean shuffleModeEnabled);
        void e0(t0_2 error);
        void g0(t0_2 error);
        void q(int reason);
        void N(f oldPosition, f newPosition, int reason);
        void i0(v0_2 playbackParameters);
        void y();
        void u(w0_2 player, d_2 events);

        @Override default void onTimelineChanged(Timeline timeline, int reason) { j(new h1_2(timeline), reason); }
        @Override default void onMediaItemTransition(MediaItem mediaItem, int reason) { L(mediaItem == null ? null : new j0_2(mediaItem), reason); }
        @Override default void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) { U(new s2.k0_2(groups), new m3.h_2(selections)); }
        @Override default void onStaticMetadataChanged(List<Metadata> metadataList) { l(metadataList); }
        @Override default void onMediaMetadataChanged(MediaMetadata mediaMetadata) { n(new k0_2(mediaMetadata)); }
        @Override default void onIsLoadingChanged(boolean isLoading) { v(isLoading); }
        @Override default void onLoadingChanged(boolean isLoading) { l0(isLoading); }
        @Override default void onAvailableCommandsChanged(Player.Commands commands) { p(new b_2(commands)); }
        @Override default void onPlayerStateChanged(boolean playWhenReady, int playbackState) { e(playWhenReady, playbackState); }
        @Override default void onPlaybackStateChanged(int playbackState) { J(playbackState); }
        @Override default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { K(playWhenReady, reason); }
        @Override default void onPlaybackSuppressionReasonChanged(int reason) { g(reason); }
        @Override default void onIsPlayingChanged(boolean isPlaying) { f(isPlaying); }
        @Override default void onRepeatModeChanged(int repeatMode) { d(repeatMode); }
        @Override default void onShuffleModeEnabledChanged(boolean enabled) { S(enabled); }
        @Override default void onPlayerError(ExoPlaybackException error) { t0_2 e = new t0_2(error); e0(e); g0(e); }
        @Override default void onPositionDiscontinuity(int reason) { q(reason); }
        @Override default void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) { N(new f(oldPosition), new f(newPosition), reason); }
        @Override default void onPlaybackParametersChanged(PlaybackParameters parameters) { i0(new v0_2(parameters)); }
        @Override default void onSeekProcessed() { y(); }
        @Override default void onEvents(Player player, Player.Events events) { u((w0_2) player, new d_2(events)); }
    }

    /** Stands in for Player.Listener: adds the video, audio, text, metadata and device callbacks. */
    interface e_2 extends c {
        void B(List cues);
        void i(j2.a_2 cueGroup);
        void M(u1.a_2 metadata);
        void W(int width, int height);
        void a(r3.r_2 videoSize);
        void k(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
        void b(boolean skipSilenceEnabled);
        void k0(int volume, boolean muted);
        void w();

        @Override default void onCues(List<Cue> cues) { B(cues); i(new j2.a_2(cues)); }
        @Override default void onMetadata(Metadata metadata) { M(new u1.a_2(metadata)); }
        @Override default void onSurfaceSizeChanged(int width, int height) { W(width, height); }
        @Override default void onVideoSizeChanged(VideoSize videoSize) { a(new r3.r_2(videoSize)); }
        @Override default void onVideoSizeChanged(int width, int height, int rotation, float ratio) { k(width, height, rotation, ratio); }
        @Override default void onSkipSilenceEnabledChanged(boolean enabled) { b(enabled); }
        @Override default void onDeviceVolumeChanged(int volume, boolean muted) { k0(volume, muted); }
        @Override default void onRenderedFirstFrame() { w(); }
    }

    /** Stands in for Player.PositionInfo. */
    final class f {
        public final Player.PositionInfo a;

        public f(Player.PositionInfo a) {
            this.a = a;
        }
    }

    /** Stands in for Player.Commands. */
    final class b_2 {
        public final Player.Commands a;

        public b_2(Player.Commands a) {
            this.a = a;
        }
    }

    /** Stands in for Player.Events. */
    final class d_2 {
        public final Player.Events a;

        public d_2(Player.Events a) {
            this.a = a;
        }
    }
}
