// Stands in for ExoPlayer's TrackGroupArray (obfuscated s2.k0_2), wrapping the real 2.14.2 value.
package s2;

public final class k0_2 {
    public final com.google.android.exoplayer2.source.TrackGroupArray a;

    public k0_2(com.google.android.exoplayer2.source.TrackGroupArray a) {
        this.a = a;
    }
}
