// Stands in for ExoPlayer's ExoPlayer interface (obfuscated p1.o_2): the called members hand on to the real 2.14.2 player.
package p1;

import com.google.android.exoplayer2.ExoPlayer;

import s2.b0_2;

public interface o_2 extends ExoPlayer, w0_2 {
    /** addListener */
    default void u(w0_2.e_2 listener) {
        addListener(listener);
    }

    /** setMediaItem */
    default void Q(j0_2 mediaItem) {
        setMediaItem(mediaItem.a);
    }

    /** setMediaSource */
    default void b(b0_2 mediaSource) {
        setMediaSource(mediaSource.a);
    }

    /** prepare */
    default void f() {
        prepare();
    }

    /** play */
    default void g() {
        play();
    }

    /** pause */
    default void d() {
        pause();
    }

    /** setPlayWhenReady */
    default void i(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady);
    }

    /** setRepeatMode */
    default void F(int repeatMode) {
        setRepeatMode(repeatMode);
    }

    /** clearMediaItems (after stop, before release) */
    default void q() {
        clearMediaItems();
    }

    /** release */
    default void a() {
        release();
    }
}
