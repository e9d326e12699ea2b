// Stands in for ExoPlayer's Timeline (obfuscated p1.h1_2), wrapping the real 2.14.2 value.
package p1;

public final class h1_2 {
    public final com.google.android.exoplayer2.Timeline a;

    public h1_2(com.google.android.exoplayer2.Timeline a) {
        this.a = a;
    }
}
