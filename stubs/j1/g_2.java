// Stands in for Glide's RequestOptions (obfuscated j1.g_2): the real Glide 4.11.0 RequestOptions.
package j1;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import b1.w_2;

public class g_2 extends RequestOptions {
    /** transform (required) or optionalTransform */
    public g_2 o(w_2 transformation, boolean isRequired) {
        if (isRequired) {
            transform(transformation.transformation);
        } else {
            optionalTransform(transformation.transformation);
        }
        return this;
    }

    /** diskCacheStrategy */
    public g_2 d(DiskCacheStrategy strategy) {
        diskCacheStrategy(strategy);
        return this;
    }
}
