// Small stand-in for the outside media-format type Util that the library classes call.
package q3;

import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class Util {
    private Util() {
    }

    public static int constrainValue(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Inflates input's unread bytes into output; false when they are not one complete zlib stream. */
    public static boolean inflate(ParsableByteArray input, ParsableByteArray output, Inflater inflater) {
        int length = input.bytesLeft();
        if (length <= 0) {
            return false;
        }
        byte[] out = output.data.length < length ? new byte[2 * length] : output.data;
        inflater.setInput(input.data, input.position, length);
        try {
            int size = 0;
            while (true) {
                size += inflater.inflate(out, size, out.length - size);
                if (inflater.finished()) {
                    output.reset(out, size);
                    return true;
                }
                if (inflater.needsDictionary() || inflater.needsInput()) {
                    return false;
                }
                if (size == out.length) {
                    out = Arrays.copyOf(out, out.length * 2);
                }
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.reset();
        }
    }
}
