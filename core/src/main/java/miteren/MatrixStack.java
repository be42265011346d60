/*
 * Stack of 4x4 double matrices for one GL matrix mode, kept at 16 doubles per level in data with
 * offset at the current matrix, plus an optional byte buffer. Only stacks built by the copy
 * constructor own their buffer.
 */
package miteren;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class MatrixStack {
  public MatrixStack(MatrixStack other) {
    // Copy length is capped at capacity*16 doubles, e.g. 512 for capacity 32.
    data = Arrays.copyOf(other.data,
      Math.min(other.capacity << 4, ReflectionUtils.roundUp(other.offset + 32, 128
    )));
    offset = other.offset;
    depth = other.depth;
    mode = other.mode;
    capacity = other.capacity;
    ownsBuffer = true;
    dirty = other.dirty;
    // flip exposes the written bytes to put, which leaves the source's position where it was;
    // resetting its limit to capacity lets it keep writing. The copy gets 512 bytes of room beyond
    // them.
    if (other.ownsBuffer && other.buffer.position() > 0) {
      buffer = ByteBuffer.allocate(other.buffer.position() + 512);
      other.buffer.flip();
      buffer.put(other.buffer);
      other.buffer.limit(other.buffer.capacity());
    }
  }
  public MatrixStack(int mode, int capacity) {
    if (capacity <= 0) {
      throw new IllegalArgumentException();
    }
    this.mode = mode;
    this.capacity = capacity;
    ownsBuffer = false;
    // Room for at most 8 levels at first: capacity 32 gives 128 doubles.
    data = new double[16 * Math.min(capacity, 8)];
    GlCommandStream.resetMatrix(this);
  }
  public static final double[] identity = new double[16];
  public static final ByteBuffer emptyBuffer = ByteBuffer.allocate(0);
  public final int mode;
  public ByteBuffer buffer = MatrixStack.emptyBuffer;
  public final int capacity;
  public final boolean ownsBuffer;
  public double[] data;
  public int depth;
  public int offset;
  public boolean dirty;

  @Override public String toString() {
    StringBuilder builder = new StringBuilder(128);
    for (int i = 0; i < 4; ++i) {
      if (i != 0) {
        builder.append('\n');
      }
      for (int j = 0; j < 4; ++j) {
        if (j != 0) {
          builder.append(' ');
        }
        // column-major storage: column j, row i
        builder.append(String.format("%.4f", data[offset
          + (j << 2) + i]));
      }
    }
    return builder.toString();
  }
}
