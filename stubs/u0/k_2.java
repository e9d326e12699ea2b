// Stands in for Glide's DiskCacheStrategy (obfuscated u0.k_2): a is the real Glide 4.11.0 DiskCacheStrategy.ALL.
package u0;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class k_2 {
    public static final DiskCacheStrategy a = DiskCacheStrategy.ALL;
}
