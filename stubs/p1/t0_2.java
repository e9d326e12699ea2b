// Stands in for ExoPlayer's PlaybackException (obfuscated p1.t0_2), carrying the real 2.14.2 ExoPlaybackException.
package p1;

import com.google.android.exoplayer2.ExoPlaybackException;

public class t0_2 extends Exception {
    public t0_2(ExoPlaybackException cause) {
        super(cause.getMessage(), cause);
    }
}
