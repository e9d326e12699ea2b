package media.rawcc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.ParserException;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import p1.Format;
import q3.ParsableByteArray;
import w1.ExtractorInput;
import w1.ExtractorOutput;
import w1.PositionHolder;
import w1.SeekMap;
import w1.TrackOutput;

public class RawCcExtractorTest {
    private static final Format FORMAT = new Format("application/cea-608");

    static final class FakeInput implements ExtractorInput {
        final byte[] data;
        int position;

        FakeInput(int... bytes) {
            data = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                data[i] = (byte) bytes[i];
            }
        }

        @Override
        public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException {
            if (allowEndOfInput && position == data.length) {
                return false;
            }
            peekFully(target, offset, length);
            position += length;
            return true;
        }

        @Override
        public void readFully(byte[] target, int offset, int length) throws EOFException {
            readFully(target, offset, length, false);
        }

        @Override
        public void peekFully(byte[] target, int offset, int length) throws EOFException {
            if (position + length > data.length) {
                throw new EOFException();
            }
            System.arraycopy(data, position, target, offset, length);
        }
    }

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
        public void sampleData(ParsableByteArray data, int length) {
            sampleData.write(data.data, data.position, length);
            data.skipBytes(length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
            times.add(timeUs);
        }
    }

    private static FakeOutput extract(FakeInput input) throws Exception {
        RawCcExtractor extractor = new RawCcExtractor(FORMAT);
        FakeOutput output = new FakeOutput();
        extractor.init(output);
        while (extractor.read(input, new PositionHolder()) == 0) {
        }
        assertEquals(input.data.length, input.position);
        return output;
    }

    @Test
    public void sniffAcceptsRawCcHeaderOnly() throws Exception {
        RawCcExtractor extractor = new RawCcExtractor(FORMAT);
        assertTrue(extractor.sniff(new FakeInput('R', 'C', 'C', 1, 0, 0, 0, 0)));
        assertFalse(extractor.sniff(new FakeInput('R', 'I', 'F', 'F', 0, 0, 0, 0)));
    }

    @Test
    public void readOutputsFormatAndSamples() throws Exception {
        // version 0: 45 kHz timestamp 90 (2000 us), two 3-byte chunks
        FakeOutput v0 = extract(new FakeInput('R', 'C', 'C', 1, 0, 0, 0, 0, 0, 0, 0, 90, 2, 1, 2, 3, 4, 5, 6));
        assertEquals(1, v0.formats.size());
        assertSame(FORMAT, v0.formats.get(0));
        assertTrue(v0.seekMap instanceof SeekMap.Unseekable);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, v0.sampleData.toByteArray());
        assertEquals(List.of(2000L), v0.times);
        // version 1: 64-bit microsecond timestamps, two samples
        FakeOutput v1 = extract(new FakeInput('R', 'C', 'C', 1, 1, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 7, 1, 9, 8, 7,
                0, 0, 0, 0, 0, 0, 1, 0, 1, 6, 5, 4));
        assertArrayEquals(new byte[] {9, 8, 7, 6, 5, 4}, v1.sampleData.toByteArray());
        assertEquals(List.of(7L, 256L), v1.times);
    }

    @Test(expected = ParserException.class)
    public void readRefusesUnknownVersion() throws Exception {
        extract(new FakeInput('R', 'C', 'C', 1, 2, 0, 0, 0, 0, 0, 0, 0, 0));
    }
}
