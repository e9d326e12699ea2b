/*
 * Holds the cues decoded from one PGS sample as an ExoPlayer Subtitle with a single event at time
 * 0. The decoder always builds it with mode 0, where the same cues are returned for any time.
 * Other modes wrap the list as unmodifiable and return the cues only from time 0 on.
 */
package subtitle.pgs;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Collections;
import java.util.List;

public final class PgsCueList implements Subtitle {
    public final int mode;

    public final List cues;

    @Override
    public final int getEventTimeCount() {
        // Every mode reports exactly one event. This matches getEventTime, which accepts only
        // index 0 outside mode 0.
        switch (this.mode) {
            case 0:
                return 1;
            default:
                return 1;
        }
    }

    public PgsCueList(List cues, int mode) {
        this.mode = mode;
        switch (this.mode) {
            case 1:
                this.cues = Collections.unmodifiableList(cues);
                break;
            default:
                this.cues = cues;
                break;
        }
    }

    @Override
    public final long getEventTime(int index) {
        switch (this.mode) {
            case 0:
                return 0L;
            default:
                Assertions.checkArgument(index == 0);
                return 0;
        }
    }

    @Override
    public final List getCues(long timeUs) {
        switch (this.mode) {
            case 0:
                return this.cues;
            default:
                List result = timeUs >= 0 ? this.cues : Collections.emptyList();
                return result;
        }
    }

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        switch (this.mode) {
            case 0:
                return -1;
            default:
                // Outside mode 0, a time before zero points at the single event, index 0, and any
                // later time has no next event, -1.
                int result = timeUs < 0 ? 0 : -1;
                return result;
        }
    }
}
