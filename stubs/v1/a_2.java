// Stands in for ExoPlayer's progressive extractor factory (obfuscated v1.a_2), holding the real 2.14.2 extractors factory.
package v1;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;

public final class a_2 {
    public final ExtractorsFactory extractorsFactory;

    public a_2(w1.f extractorsFactory, int type) {
        this.extractorsFactory = extractorsFactory.factory;
    }
}
