// Small stand-in for the outside media-format type TrackOutput that the library classes call.
package w1;

import p1.Format;
import q3.ParsableByteArray;

public interface TrackOutput {
    void format(Format format);

    /** Takes the next length bytes of data as sample data. */
    void sampleData(ParsableByteArray data, int length);

    /** Ends a sample made of the last size bytes (minus offset) given to sampleData. */
    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
