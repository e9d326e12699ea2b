// Small stand-in for the outside media-format type ParsableByteArray (a big-endian byte reader) that the library classes call.
package q3;

public final class ParsableByteArray {
    public byte[] data;
    public int position;
    public int limit;

    public ParsableByteArray() {
        this.data = new byte[0];
    }

    public ParsableByteArray(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    /** Makes limit bytes readable from the start, growing the array when it is too small. */
    public void reset(int limit) {
        reset(data.length < limit ? new byte[limit] : data, limit);
    }

    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    public int peekUnsignedByte() {
        return data[position] & 0xFF;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return readUnsignedShort() << 8 | readUnsignedByte();
    }

    public int readInt() {
        return readUnsignedShort() << 16 | readUnsignedShort();
    }

    public long readUnsignedInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    public long readLong() {
        return (long) readInt() << 32 | readUnsignedInt();
    }
}
