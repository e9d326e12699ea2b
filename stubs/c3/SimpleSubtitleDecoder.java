// Small stand-in for the outside media-format type SimpleSubtitleDecoder that the library classes call.
package c3;

public abstract class SimpleSubtitleDecoder {
    public final String name;

    protected SimpleSubtitleDecoder(String name) {
        this.name = name;
    }

    public abstract Subtitle decode(byte[] data, int size, boolean reset);
}
