// Stands in for ExoPlayer's DefaultExtractorsFactory (obfuscated w1.f), holding the real 2.14.2 one.
package w1;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

public final class f {
    public final DefaultExtractorsFactory factory = new DefaultExtractorsFactory();
}
