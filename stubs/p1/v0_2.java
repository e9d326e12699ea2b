// Stands in for ExoPlayer's PlaybackParameters (obfuscated p1.v0_2), wrapping the real 2.14.2 value.
package p1;

public final class v0_2 {
    public final com.google.android.exoplayer2.PlaybackParameters a;

    public v0_2(com.google.android.exoplayer2.PlaybackParameters a) {
        this.a = a;
    }
}
