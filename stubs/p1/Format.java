// Small stand-in for the outside media-format type Format (a track's format) that the library classes call.
package p1;

public final class Format {
    public final String sampleMimeType;

    public Format(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }
}
