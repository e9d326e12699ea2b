// Small stand-in for the outside media-format type PositionHolder (where an extractor asks to seek) that the library classes call.
package w1;

public final class PositionHolder {
}
