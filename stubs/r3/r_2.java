// Stands in for ExoPlayer's VideoSize (obfuscated r3.r_2), wrapping the real 2.14.2 value.
package r3;

public final class r_2 {
    public final com.google.android.exoplayer2.video.VideoSize a;

    public r_2(com.google.android.exoplayer2.video.VideoSize a) {
        this.a = a;
    }
}
