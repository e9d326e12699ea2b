// Stands in for ExoPlayer's DefaultLoadErrorHandlingPolicy (obfuscated o3.t_2): the real 2.14.2 policy.
package o3;

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

public class t_2 extends DefaultLoadErrorHandlingPolicy {
}
