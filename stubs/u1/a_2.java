// Stands in for ExoPlayer's Metadata (obfuscated u1.a_2), wrapping the real 2.14.2 value.
package u1;

public final class a_2 {
    public final com.google.android.exoplayer2.metadata.Metadata a;

    public a_2(com.google.android.exoplayer2.metadata.Metadata a) {
        this.a = a;
    }
}
