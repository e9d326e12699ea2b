// Small stand-in for the outside media-format type SeekMap that the library classes call.
package w1;

public interface SeekMap {
    final class Unseekable implements SeekMap {
        public final long durationUs;
        public final long startPosition;

        public Unseekable(long durationUs, long startPosition) {
            this.durationUs = durationUs;
            this.startPosition = startPosition;
        }
    }
}
