// Stands in for ExoPlayer's MediaMetadata (obfuscated p1.k0_2), wrapping the real 2.14.2 value.
package p1;

public final class k0_2 {
    public final com.google.android.exoplayer2.MediaMetadata a;

    public k0_2(com.google.android.exoplayer2.MediaMetadata a) {
        this.a = a;
    }
}
