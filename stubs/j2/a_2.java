// Stands in for ExoPlayer's CueGroup (obfuscated j2.a_2): the cue list of one update from the real 2.14.2 player.
package j2;

public final class a_2 {
    public final java.util.List<com.google.android.exoplayer2.text.Cue> a;

    public a_2(java.util.List<com.google.android.exoplayer2.text.Cue> a) {
        this.a = a;
    }
}
