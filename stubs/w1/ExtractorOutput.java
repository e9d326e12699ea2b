// Small stand-in for the outside media-format type ExtractorOutput that the library classes call.
package w1;

public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(SeekMap seekMap);
}
