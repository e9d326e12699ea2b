// Small stand-in for the outside media-format type ExtractorInput that the library classes call.
package w1;

import java.io.IOException;

public interface ExtractorInput {
    /** Reads length bytes; false when the input ended before the first byte and allowEndOfInput is set. */
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;

    /** Copies the next length bytes without consuming them. */
    void peekFully(byte[] target, int offset, int length) throws IOException;
}
