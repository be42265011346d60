/*
 * Byte array paired with a count of used bytes; wrapping an array marks all of it as used, while
 * the other constructors start at length zero.
 */
package miteren;

public final class ByteArrayBuffer {
    public byte[] bytes;
    public int length;

    public ByteArrayBuffer(final byte[] bytes) {
        this.bytes = bytes;
        this.length = bytes.length;
    }

    public ByteArrayBuffer() {
        this.bytes = new byte[64];
    }

    public ByteArrayBuffer(final int capacity) {
        this.bytes = new byte[capacity];
    }
}
