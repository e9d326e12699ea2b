// Stands in for ExoPlayer's LeastRecentlyUsedCacheEvictor (obfuscated p3.n_2), holding the real 2.14.2 one.
package p3;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;

public class n_2 {
    public final LeastRecentlyUsedCacheEvictor evictor;

    public n_2(long maxBytes) {
        evictor = new LeastRecentlyUsedCacheEvictor(maxBytes);
    }
}
