// Small stand-in for the outside media-format type Subtitle (timed cues) that the library classes call.
package c3;

import java.util.List;

public interface Subtitle {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List getCues(long timeUs);
}
