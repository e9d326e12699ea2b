// Small stand-in for the outside media-format helper y_2 (builds a parser exception) that the library classes call.
package w1;

import com.google.android.exoplayer2.ParserException;

public final class y_2 {
    private y_2() {
    }

    /** The parser exception with message prefix + value (capacity sizes the builder). */
    public static ParserException b(int capacity, String prefix, int value, Throwable cause) {
        return new ParserException(new StringBuilder(capacity).append(prefix).append(value).toString(), cause);
    }
}
