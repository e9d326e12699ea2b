/*
 * Decodes PGS bitmap subtitle samples into ExoPlayer cues. decode optionally inflates the sample,
 * then walks it as typed sections. Palette, bitmap and screen description sections fill the shared
 * DecodeState. An end section (type 128) turns a complete state into one bitmap Cue and clears the
 * state. DecodeState is reset at the start of every decode, so nothing carries over between
 * samples, while the Inflater is created once and reused.
 */
package subtitle.pgs;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

public final class PgsDecoder extends SimpleSubtitleDecoder {
    public final ParsableByteArray buffer = new ParsableByteArray();
    /**
     * Scratch state shared by the section decoders within one decode call. The palette array
     * survives reset, but it is cleared whenever a palette section arrives.
     */
    public final DecodeState decodeState = new DecodeState();
    public final ParsableByteArray inflatedBuffer = new ParsableByteArray();
    @Nullable
    public Inflater inflater;

    public static final class DecodeState {
        public int bitmapHeight;
        public int bitmapWidth;
        public int originX;
        public int originY;
        public int videoHeight;
        public int videoWidth;
        /**
         * Holds the run-length encoded pixels. Its limit is the expected size and its position is
         * how much has arrived, so a position equal to the limit means the bitmap is complete.
         */
        public final ParsableByteArray data = new ParsableByteArray();
        public final int[] palette = new int[256];
        public boolean paletteLoaded;

        public void reset() {
            this.videoWidth = 0;
            this.videoHeight = 0;
            this.originX = 0;
            this.originY = 0;
            this.bitmapWidth = 0;
            this.bitmapHeight = 0;
            this.data.reset(0);
            this.paletteLoaded = false;
        }
    }

    public PgsDecoder() {
        super("PgsDecoder");
    }

    @Override
    public Subtitle decode(byte[] data, int size, boolean reset) {
        this.buffer.reset(data, size);
        // 120 (0x78) marks zlib-compressed input
        if (this.buffer.bytesLeft() > 0 && this.buffer.peekUnsignedByte() == 120) {
            if (this.inflater == null) {
                this.inflater = new Inflater();
            }
            // If inflation fails, the original bytes are decoded as they are.
            if (Util.inflate(this.buffer, this.inflatedBuffer, this.inflater)) {
                this.buffer.reset(this.inflatedBuffer.getData(), this.inflatedBuffer.limit());
            }
        }
        this.decodeState.reset();
        ArrayList cues = new ArrayList();
        // Three bytes is the smallest section header, a type byte plus a 2-byte length; fewer
        // leftover bytes are ignored.
        while (this.buffer.bytesLeft() >= 3) {
            Cue cue = decodeSection(this.buffer, this.decodeState);
            if (cue != null) {
                cues.add(cue);
            }
        }
        // The list is already unmodifiable, and mode 0 makes PgsCueList return it for every time.
        return new PgsCueList(Collections.unmodifiableList(cues), 0);
    }

    private static Cue decodeSection(ParsableByteArray buffer, DecodeState decodeState) {
        Cue result;
        int limit = buffer.limit();
        int sectionType = buffer.readUnsignedByte();
        int sectionLength = buffer.readUnsignedShort();
        int nextSectionPosition = buffer.getPosition() + sectionLength;
        Cue cue = null;
        // A section that claims more bytes than remain moves the position to the end, which stops
        // the decode loop without a cue.
        if (nextSectionPosition > limit) {
            buffer.setPosition(limit);
            return null;
        } else if (sectionType != 128) {
            // Any other section type is skipped unread by the jump to nextSectionPosition below.
            switch (sectionType) {
                case 20:
                    decodePaletteSegment(buffer, decodeState, sectionLength);
                    break;
                case 21:
                    decodeBitmapSegment(buffer, decodeState, sectionLength);
                    break;
                case 22:
                    decodeScreenDescriptionSegment(buffer, decodeState, sectionLength);
                    break;
            }
        } else {
            // A cue needs a screen size, a bitmap size, fully arrived pixel data and a loaded
            // palette. If any is missing the cue is dropped silently, and the state is cleared
            // either way.
            if (decodeState.videoWidth != 0 && decodeState.videoHeight != 0 && decodeState.bitmapWidth != 0 && decodeState.bitmapHeight != 0 && decodeState.data.limit() != 0 && decodeState.data.getPosition() == decodeState.data.limit() && decodeState.paletteLoaded) {
                result = buildCue(decodeState);
            } else {
                result = null;
            }
            decodeState.reset();
            cue = result;
        }
        // Jumping to the declared end keeps sections aligned even when a decoder read fewer bytes
        // than the length or returned early.
        buffer.setPosition(nextSectionPosition);
        return cue;
    }

    private static Cue buildCue(DecodeState decodeState) {
        decodeState.data.setPosition(0);
        int pixelCount = decodeState.bitmapWidth * decodeState.bitmapHeight;
        int[] pixels = new int[pixelCount];
        int index = 0;
        // Run-length encoded pixels: a non-zero byte is one palette entry, a zero byte starts a run
        while (index < pixelCount) {
            int colorIndex = decodeState.data.readUnsignedByte();
            int end;
            if (colorIndex != 0) {
                end = index + 1;
                pixels[index] = decodeState.palette[colorIndex];
            } else {
                // A zero byte after the zero marker adds no pixels and just moves on to the next
                // code.
                int switchBits = decodeState.data.readUnsignedByte();
                if (switchBits == 0) {
                    continue;
                }
                // When bit 0x40 is set, the length has 14 bits built from the low 6 bits and the
                // next byte, e.g. 0x45 then 0x10 gives 5 << 8 | 16 = 1296 pixels. Otherwise the
                // low 6 bits alone are the length.
                int runLength = (switchBits & 0x40) == 0 ? switchBits & 0x3f : (switchBits & 0x3f) << 8 | decodeState.data.readUnsignedByte();
                // Bit 0x80 means a palette index byte follows; without it the run uses 0, a fully
                // transparent pixel.
                int color = (switchBits & 0x80) == 0 ? 0 : decodeState.palette[decodeState.data.readUnsignedByte()];
                end = runLength + index;
                Arrays.fill(pixels, index, end, color);
            }
            index = end;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, decodeState.bitmapWidth, decodeState.bitmapHeight, Bitmap.Config.ARGB_8888);
        float originX = decodeState.originX;
        float videoWidth = decodeState.videoWidth;
        float originY = decodeState.originY;
        float videoHeight = decodeState.videoHeight;
        // Position, line and size are fractions of the video frame: a bitmap at x 480 with width
        // 960 in a 1920-wide video starts at 0.25 and spans 0.5.
        float widthFraction = decodeState.bitmapWidth / videoWidth;
        float heightFraction = decodeState.bitmapHeight / videoHeight;
        return new Cue.Builder()
                .setBitmap(bitmap)
                .setPosition(originX / videoWidth)
                .setPositionAnchor(Cue.ANCHOR_TYPE_START)
                .setLine(originY / videoHeight, Cue.LINE_TYPE_FRACTION)
                .setLineAnchor(Cue.ANCHOR_TYPE_START)
                .setSize(widthFraction)
                .setBitmapHeight(heightFraction)
                .build();
    }

    private static void decodePaletteSegment(ParsableByteArray buffer, DecodeState decodeState, int segmentLength) {
        int i = 0;
        // A valid length is 2 plus 5 bytes per entry, leaving a remainder of 2 modulo 5. For
        // example, 12 bytes give entryCount 12/5 = 2 entries after the 2 skipped bytes.
        if (segmentLength % 5 != 2) {
            return;
        }
        buffer.skipBytes(2);
        // Entries not listed in this section become 0, which is transparent.
        Arrays.fill(decodeState.palette, 0);
        int entryCount = segmentLength / 5;
        while (i < entryCount) {
            int entryId = buffer.readUnsignedByte();
            int luminance = buffer.readUnsignedByte();
            int chromaRed = buffer.readUnsignedByte();
            int chromaBlue = buffer.readUnsignedByte();
            int alpha = buffer.readUnsignedByte();
            // Luminance is used directly, and both chroma values are centred on zero by
            // subtracting 128. Each colour channel is then clamped to 0..255, and alpha becomes
            // the top byte.
            double y = luminance;
            double cr = chromaRed - 128;
            double cb = chromaBlue - 128;
            // YCbCr to ARGB
            decodeState.palette[entryId] = (Util.constrainValue((int) (1.402d * cr + y), 0, 255) << 16) | (alpha << 24) | (Util.constrainValue((int) (y - 0.34414d * cb - cr * 0.71414d), 0, 255) << 8) | Util.constrainValue((int) (cb * 1.772d + y), 0, 255);
            i++;
        }
        decodeState.paletteLoaded = true;
    }

    private static void decodeBitmapSegment(ParsableByteArray buffer, DecodeState decodeState, int segmentLength) {
        int totalLength;
        if (segmentLength < 4) {
            return;
        }
        buffer.skipBytes(3);
        // Bit 128 of this byte marks the first fragment of a bitmap, which carries the sizes;
        // later fragments only append pixel data.
        boolean isBaseSection = (buffer.readUnsignedByte() & 128) != 0;
        int remaining = segmentLength - 4;
        if (isBaseSection) {
            // The 24-bit total length counts the 4 bytes of width and height, so data is sized
            // totalLength - 4. remaining drops to segmentLength - 11 after the 7 header bytes.
            if (remaining < 7 || (totalLength = buffer.readUnsignedInt24()) < 4) {
                return;
            }
            decodeState.bitmapWidth = buffer.readUnsignedShort();
            decodeState.bitmapHeight = buffer.readUnsignedShort();
            decodeState.data.reset(totalLength - 4);
            remaining = segmentLength - 11;
        }
        int position = decodeState.data.getPosition();
        int limit = decodeState.data.limit();
        // A fragment arriving before any first fragment finds data empty, with position and limit
        // both 0, and is skipped.
        if (position >= limit || remaining <= 0) {
            return;
        }
        // Copying is capped by both the bytes left in the section and the space left in data, e.g.
        // 100 free bytes and a 150-byte fragment copy 100.
        int min = Math.min(remaining, limit - position);
        buffer.readBytes(decodeState.data.getData(), position, min);
        decodeState.data.setPosition(position + min);
    }

    private static void decodeScreenDescriptionSegment(ParsableByteArray buffer, DecodeState decodeState, int segmentLength) {
        // A section shorter than 19 bytes leaves the screen size and origin unset, which later
        // blocks cue creation.
        if (segmentLength < 19) {
            return;
        }
        decodeState.videoWidth = buffer.readUnsignedShort();
        decodeState.videoHeight = buffer.readUnsignedShort();
        // The 11 bytes between the video size and the origin are skipped.
        buffer.skipBytes(11);
        decodeState.originX = buffer.readUnsignedShort();
        decodeState.originY = buffer.readUnsignedShort();
    }
}
