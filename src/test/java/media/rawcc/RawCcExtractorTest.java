/*
 * Runs the RawCc extractor over hand-built byte arrays and records what it sends to a fake output.
 * extract feeds the bytes through a real input, calls read until it stops returning
 * RESULT_CONTINUE, then checks that every byte was consumed. The tests check the header sniff, the
 * format, the unseekable map, the joined sample bytes and the timestamps for versions 0 and 1.
 * They also check the exception for an unknown version.
 */
package media.rawcc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class) // the real Format and input use android.os.Build
public class RawCcExtractorTest {
    /**
     * One shared instance, so assertSame can show that the extractor passes it on unchanged.
     */
    private static final Format FORMAT = new Format.Builder().setSampleMimeType(MimeTypes.APPLICATION_CEA608).build();

    /** The real input over the given bytes (an InputStream's read is a DataReader: -1 at the end). */
    static ExtractorInput input(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        // The position starts at 0 and the length is unset, so the end is found only when read
        // returns -1.
        return new DefaultExtractorInput(new ByteArrayInputStream(data)::read, 0, C.LENGTH_UNSET);
    }

    /**
     * Acts as both the output and its single track: track returns itself for any id, sample bytes
     * pile up in one stream, and only sample times are kept.
     */
    static final class FakeOutput implements ExtractorOutput, TrackOutput {
        final List<Format> formats = new ArrayList<>();
        final ByteArrayOutputStream sampleData = new ByteArrayOutputStream();
        final List<Long> times = new ArrayList<>();
        SeekMap seekMap;

        @Override
        public TrackOutput track(int id, int type) {
            return this;
        }

        @Override
        public void endTracks() {
        }

        @Override
        public void seekMap(SeekMap seekMap) {
            this.seekMap = seekMap;
        }

        @Override
        public void format(Format format) {
            formats.add(format);
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) {
            // The tests expect samples to come as a ParsableByteArray, so this path fails the test
            // if it is used.
            throw new UnsupportedOperationException();
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
            // Copies from the array's current position, then skips the same length so the array
            // advances past the copied bytes.
            sampleData.write(data.getData(), data.getPosition(), length);
            data.skipBytes(length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            times.add(timeUs);
        }
    }

    private static FakeOutput extract(int... bytes) throws Exception {
        ExtractorInput input = input(bytes);
        RawCcExtractor extractor = new RawCcExtractor(FORMAT);
        FakeOutput output = new FakeOutput();
        extractor.init(output);
        while (extractor.read(input, new PositionHolder()) == Extractor.RESULT_CONTINUE) {
        }
        // Fails if the extractor stopped before the last byte.
        assertEquals(bytes.length, input.getPosition());
        return output;
    }

    @Test
    public void sniffAcceptsRawCcHeaderOnly() throws Exception {
        RawCcExtractor extractor = new RawCcExtractor(FORMAT);
        // A header of R, C, C, 1, then a version byte and three zero bytes, passes; a RIFF header
        // does not.
        assertTrue(extractor.sniff(input('R', 'C', 'C', 1, 0, 0, 0, 0)));
        assertFalse(extractor.sniff(input('R', 'I', 'F', 'F', 0, 0, 0, 0)));
    }

    @Test
    public void readOutputsFormatAndSamples() throws Exception {
        // version 0: 45 kHz timestamp 90 (2000 us), two 3-byte chunks
        FakeOutput v0 = extract('R', 'C', 'C', 1, 0, 0, 0, 0, 0, 0, 0, 90, 2, 1, 2, 3, 4, 5, 6);
        // After the 8-byte header come a 4-byte timestamp, a count of 2 and 2 × 3 bytes, all in
        // one sample; the format is sent once.
        assertEquals(1, v0.formats.size());
        assertSame(FORMAT, v0.formats.get(0));
        assertTrue(v0.seekMap instanceof SeekMap.Unseekable);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, v0.sampleData.toByteArray());
        // 90 ticks at 45 kHz is 90 × 1,000,000 / 45,000 = 2000 us.
        assertEquals(List.of(2000L), v0.times);
        // version 1: 64-bit microsecond timestamps, two samples
        FakeOutput v1 = extract('R', 'C', 'C', 1, 1, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 7, 1, 9, 8, 7,
                0, 0, 0, 0, 0, 0, 1, 0, 1, 6, 5, 4);
        assertArrayEquals(new byte[] {9, 8, 7, 6, 5, 4}, v1.sampleData.toByteArray());
        // Each version 1 sample is an 8-byte timestamp, a count of 1 and 3 bytes; the first
        // timestamp ends in 7, and the second ends in 1, 0, which gives 256.
        assertEquals(List.of(7L, 256L), v1.times);
    }

    @Test(expected = ParserException.class)
    public void readRefusesUnknownVersion() throws Exception {
        // Version byte 2 is neither 0 nor 1, so read throws ParserException.
        extract('R', 'C', 'C', 1, 2, 0, 0, 0, 0, 0, 0, 0, 0);
    }
}
