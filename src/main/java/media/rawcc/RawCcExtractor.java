/*
 * Reads a RawCC stream for ExoPlayer and emits it as a single text track. read is a state machine
 * over the stored state field. It first reads a file header carrying the version, then repeated
 * timestamp headers; each is followed by a count of 3-byte chunks that together become one sample.
 * init must run before read, because read needs the track output, and seek just restarts the
 * machine at the header state.
 */
package media.rawcc;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

public final class RawCcExtractor implements Extractor {
    /**
     * The first four bytes of valid input must equal this value; both sniff and the header state
     * check it.
     */
    private static final int SYNC_VALUE = 1380139777;
    public final Format format;
    public final ParsableByteArray scratch;
    public int sampleBytes;
    public int state;
    public long timeUs;
    public TrackOutput trackOutput;
    public int version;
    public int chunksLeft;

    public RawCcExtractor(Format format) {
        this.format = format;
        // Nine bytes cover the largest header read, the version 1 timestamp header: an 8-byte time
        // plus a chunk count.
        this.scratch = new ParsableByteArray(9);
        this.state = 0;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        this.scratch.reset(8);
        // Peeking leaves the input position unchanged, so read can consume the same header
        // afterwards.
        input.peekFully(this.scratch.getData(), 0, 8);
        return this.scratch.readInt() == SYNC_VALUE;
    }

    @Override
    public void init(ExtractorOutput output) {
        // The duration is unknown and the seek map allows no seeking, so playback only runs
        // forward from the start.
        output.seekMap(new SeekMap.Unseekable(C.TIME_UNSET, 0L));
        TrackOutput track = output.track(0, C.TRACK_TYPE_TEXT);
        this.trackOutput = track;
        track.format(this.format);
        output.endTracks();
    }

    @Override
    public void seek(long position, long timeUs) {
        // The next read starts over by expecting a file header.
        this.state = 0;
    }

    @Override
    public void release() {
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        Assertions.checkNotNull(this.trackOutput);
        boolean readFully = true;
        // States: 0 = sync header, 1 = timestamp header, 2 = sample data
        while (true) {
            int currentState = this.state;
            if (currentState != 0) {
                if (currentState != 1) {
                    if (currentState == 2) {
                        // Each remaining chunk is copied straight into the track as 3 bytes, so a
                        // count of 4 yields a 12-byte sample.
                        while (this.chunksLeft > 0) {
                            this.scratch.reset(3);
                            input.readFully(this.scratch.getData(), 0, 3);
                            this.trackOutput.sampleData(this.scratch, 3);
                            this.sampleBytes += 3;
                            this.chunksLeft--;
                        }
                        int bytesWritten = this.sampleBytes;
                        // A count of zero writes no sample metadata, and the next timestamp header
                        // follows at once.
                        if (bytesWritten > 0) {
                            // Every sample is flagged as a key frame at the time from its header.
                            this.trackOutput.sampleMetadata(this.timeUs, C.BUFFER_FLAG_KEY_FRAME, bytesWritten, 0, null);
                        }
                        this.state = 1;
                        // Returning after each sample hands control back to the player between
                        // samples.
                        return Extractor.RESULT_CONTINUE;
                    }
                    throw new IllegalStateException();
                }
                int currentVersion = this.version;
                if (currentVersion == 0) {
                    this.scratch.reset(5);
                    // With end of input allowed, readFully returns false on a clean end before the
                    // header, which ends the stream below.
                    if (input.readFully(this.scratch.getData(), 0, 5, true)) {
                        // Version 0 stores a 4-byte tick count; multiplying by 1000 and dividing
                        // by 45 gives microseconds, e.g. 90 ticks give 2000 us.
                        this.timeUs = (this.scratch.readUnsignedInt() * 1000) / 45;
                        this.chunksLeft = this.scratch.readUnsignedByte();
                        this.sampleBytes = 0;
                    } else {
                        readFully = false;
                    }
                } else if (currentVersion == 1) {
                    this.scratch.reset(9);
                    if (input.readFully(this.scratch.getData(), 0, 9, true)) {
                        // Version 1 stores the time as an 8-byte value used directly as timeUs.
                        this.timeUs = this.scratch.readLong();
                        this.chunksLeft = this.scratch.readUnsignedByte();
                        this.sampleBytes = 0;
                    } else {
                        readFully = false;
                    }
                } else {
                    throw new ParserException("Unsupported version number: " + this.version);
                }
                if (readFully) {
                    this.state = 2;
                } else {
                    this.state = 0;
                    return Extractor.RESULT_END_OF_INPUT;
                }
            } else {
                boolean headerRead = false;
                this.scratch.reset(8);
                // The header is 8 bytes, but only the 4-byte sync value and the version byte are
                // read; the last 3 bytes go unused.
                if (input.readFully(this.scratch.getData(), 0, 8, true)) {
                    if (this.scratch.readInt() != SYNC_VALUE) {
                        throw new IOException("Input not RawCC");
                    }
                    this.version = this.scratch.readUnsignedByte();
                    headerRead = true;
                }
                if (!headerRead) {
                    return Extractor.RESULT_END_OF_INPUT;
                }
                this.state = 1;
            }
        }
    }
}
