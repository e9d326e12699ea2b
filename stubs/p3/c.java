// Stands in for ExoPlayer's CacheDataSource (obfuscated p3.c); its Factory hands on to the real 2.14.2 one.
package p3;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

public final class c {

    /** Stands in for CacheDataSource.Factory: a is the cache, d the upstream factory. */
    public static final class c_2 implements DataSource.Factory {
        public a_2 a;
        public DataSource.Factory d;

        @Override
        public DataSource createDataSource() {
            return new CacheDataSource.Factory().setCache(a.cache).setUpstreamDataSourceFactory(d).createDataSource();
        }
    }
}
