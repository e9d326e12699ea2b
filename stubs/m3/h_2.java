// Stands in for ExoPlayer's TrackSelectionArray (obfuscated m3.h_2), wrapping the real 2.14.2 value.
package m3;

public final class h_2 {
    public final com.google.android.exoplayer2.trackselection.TrackSelectionArray a;

    public h_2(com.google.android.exoplayer2.trackselection.TrackSelectionArray a) {
        this.a = a;
    }
}
