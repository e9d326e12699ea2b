// Stands in for Glide's RoundedCorners (obfuscated b1.w_2), holding the real Glide 4.11.0 RoundedCorners.
package b1;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class w_2 {
    public final RoundedCorners transformation;

    public w_2(int roundingRadius) {
        transformation = new RoundedCorners(roundingRadius);
    }
}
