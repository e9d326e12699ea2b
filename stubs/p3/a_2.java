// Stands in for ExoPlayer's Cache (obfuscated p3.a_2), holding a real 2.14.2 cache.
package p3;

import com.google.android.exoplayer2.upstream.cache.Cache;

public class a_2 {
    public final Cache cache;

    public a_2(Cache cache) {
        this.cache = cache;
    }

    /** release */
    public void a() {
        cache.release();
    }
}
