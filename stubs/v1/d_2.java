// Stands in for ExoPlayer's DefaultDrmSessionManagerProvider (obfuscated v1.d_2), handing on to the real 2.14.2 one.
package v1;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.DrmSessionManager;

import p1.j0_2;

public final class d_2 {
    public final DefaultDrmSessionManagerProvider provider = new DefaultDrmSessionManagerProvider();

    /** get */
    public DrmSessionManager b(j0_2 mediaItem) {
        return provider.get(mediaItem.a);
    }
}
