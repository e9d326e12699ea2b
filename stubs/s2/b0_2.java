// Stands in for ExoPlayer's ProgressiveMediaSource (obfuscated s2.b0_2), built by the real 2.14.2 factory.
package s2;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import p1.j0_2;

public final class b0_2 {
    public final MediaSource a;

    public b0_2(j0_2 mediaItem, DataSource.Factory dataSourceFactory, v1.a_2 extractorFactory,
            DrmSessionManager drmSessionManager, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
            int continueLoadingCheckIntervalBytes, Object unused) {
        a = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorFactory.extractorsFactory)
                .setDrmSessionManager(drmSessionManager)
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .setContinueLoadingCheckIntervalBytes(continueLoadingCheckIntervalBytes)
                .createMediaSource(mediaItem.a);
    }
}
