// Stands in for ExoPlayer's DefaultHttpDataSource (obfuscated o3.s_2); its Factory hands on to the real 2.14.2 one.
package o3;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

public final class s_2 {

    /** Stands in for DefaultHttpDataSource.Factory. */
    public static final class b_2 implements DataSource.Factory {
        public final DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();

        @Override
        public DataSource createDataSource() {
            return factory.createDataSource();
        }
    }
}
