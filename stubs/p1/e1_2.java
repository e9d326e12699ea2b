// Stands in for ExoPlayer's SimpleExoPlayer (obfuscated p1.e1_2): a real 2.14.2 SimpleExoPlayer.
package p1;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class e1_2 extends SimpleExoPlayer implements o_2 {
    public e1_2(SimpleExoPlayer.Builder builder) {
        super(builder);
    }

    /** Stands in for SimpleExoPlayer.Builder: a() builds the player. */
    public static class b_2 {
        public final SimpleExoPlayer.Builder builder;

        public b_2(Context context) {
            builder = new SimpleExoPlayer.Builder(context);
        }

        public e1_2 a() {
            return new e1_2(builder);
        }
    }
}
