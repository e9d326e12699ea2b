// Small stand-in for the outside media-format type Extractor (reads a container into tracks) that the library classes call.
package w1;

import java.io.IOException;

public interface Extractor {
    boolean sniff(ExtractorInput input) throws IOException;

    void init(ExtractorOutput output);

    /** Returns 0 to go on reading, -1 at the end of the input. */
    int read(ExtractorInput input, PositionHolder seekPosition) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
