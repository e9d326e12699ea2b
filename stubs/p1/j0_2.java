// Stands in for ExoPlayer's MediaItem (obfuscated p1.j0_2), wrapping the real 2.14.2 MediaItem.
package p1;

import com.google.android.exoplayer2.MediaItem;

public final class j0_2 {
    public final MediaItem a;
    /** The playback properties (null when the item has no URI). */
    public final g_2 b;

    public j0_2(MediaItem a) {
        this.a = a;
        this.b = a.playbackProperties == null ? null : new g_2(a.playbackProperties.tag);
    }

    /** MediaItem.fromUri. */
    public static j0_2 b(String uri) {
        return new j0_2(MediaItem.fromUri(uri));
    }

    /** Stands in for MediaItem.PlaybackProperties: h is the tag. */
    public static final class g_2 {
        public final Object h;

        public g_2(Object h) {
            this.h = h;
        }
    }
}
