// Stands in for ExoPlayer's SimpleCache (obfuscated p3.p_2): a real 2.14.2 SimpleCache in the given folder.
package p3;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class p_2 extends a_2 {
    public p_2(File cacheDir, n_2 evictor) {
        super(new SimpleCache(cacheDir, evictor.evictor));
    }
}
