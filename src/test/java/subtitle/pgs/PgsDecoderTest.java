/*
 * Builds a Presentation Graphics display set byte by byte and checks that PgsDecoder turns it into
 * one bitmap cue. displaySet writes the segments, decode gets the cues at time 0, and assertCue
 * checks the pixels and the placement on the 100x50 screen. The same bytes are also decoded
 * zlib-packed, truncated and without their palette.
 */
package subtitle.pgs;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.text.Cue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PgsDecoderTest {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int RED = 0xFFFE0000; // Y 76, Cr 255, Cb 85

    /**
     * Each segment is a type byte, a two-byte big-endian payload length, then the payload; only
     * the low 8 bits of each int reach the stream.
     */
    private static void segment(ByteArrayOutputStream out, int type, int... bytes) {
        out.write(type);
        out.write(bytes.length >> 8);
        out.write(bytes.length);
        for (int b : bytes) {
            out.write(b);
        }
    }

    /** A 100x50 screen with a 2x2 object at (10, 20): white, red, red, white. */
    private static byte[] displaySet(boolean withPalette) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Composition segment: the first four bytes give the 100x50 screen, and the last four give
        // the object's x 10 and y 20.
        segment(out, 22, 0, 100, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0, 20);
        if (withPalette) {
            // Palette 0, version 0, then entries of id, Y, Cr, Cb and alpha: entry 1 is WHITE and
            // entry 2 is RED.
            segment(out, 20, 0, 0, 1, 255, 128, 128, 255, 2, 76, 255, 85, 255);
        }
        // id, version, first-in-sequence flag, data length 4 + 5, width 2, height 2, then run-length data
        segment(out, 21, 0, 0, 0, 0x80, 0, 0, 9, 0, 2, 0, 2, 1, 0, 0x82, 2, 1);
        segment(out, 128);
        return out.toByteArray();
    }

    private static List<Cue> decode(byte[] data) {
        PgsDecoder decoder = new PgsDecoder();
        try {
            return decoder.decode(data, data.length, false).getCues(0);
        } finally {
            decoder.release(); // the real SimpleSubtitleDecoder runs a decode thread
        }
    }

    private static void assertCue(List<Cue> cues) {
        assertEquals(1, cues.size());
        Cue cue = cues.get(0);
        assertEquals(2, cue.bitmap.getWidth());
        assertEquals(2, cue.bitmap.getHeight());
        assertEquals(WHITE, cue.bitmap.getPixel(0, 0));
        assertEquals(RED, cue.bitmap.getPixel(1, 0));
        assertEquals(RED, cue.bitmap.getPixel(0, 1));
        assertEquals(WHITE, cue.bitmap.getPixel(1, 1));
        // Placement is relative to the screen: 10/100 = 0.1, 20/50 = 0.4, width 2/100 = 0.02 and
        // height 2/50 = 0.04.
        assertEquals(0.1f, cue.position, 1e-6f);
        assertEquals(0.4f, cue.line, 1e-6f);
        assertEquals(0.02f, cue.size, 1e-6f);
        assertEquals(0.04f, cue.bitmapHeight, 1e-6f);
    }

    @Test
    public void displaySetDecodesToOneBitmapCue() {
        assertCue(decode(displaySet(true)));
    }

    @Test
    public void zlibInputDecodesTheSame() {
        byte[] plain = displaySet(true);
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        byte[] packed = new byte[256];
        int size = deflater.deflate(packed);
        assertCue(decode(Arrays.copyOf(packed, size)));
    }

    @Test
    public void shortOrIncompleteDisplaySetGivesNoCue() {
        byte[] full = displaySet(true);
        // Cutting 8 bytes drops the 3-byte end segment and the 5 run-length bytes, so no set
        // completes; the second call has no palette for the object.
        assertEquals(0, decode(Arrays.copyOf(full, full.length - 8)).size());
        assertEquals(0, decode(displaySet(false)).size());
    }
}
