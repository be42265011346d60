package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * Writes query results into the caller's IntBuffer (glGetInteger(pname, IntBuffer)).
 */
final class IntBufferConverter extends ValueOps {
  @Override
  public final Object applyBoolean(boolean value, Object target) {
    return applyInt(value ? 1 : 0, target);
  }

  @Override
  public final Object applyInt(int value, Object target) {
    IntBuffer buffer = (IntBuffer) target;
    if (1 > buffer.remaining()) {
      throw new BufferOverflowException();
    }
    buffer.put(buffer.position(), value);
    return null;
  }

  @Override
  public final Object applyRect(int x, int y, int width, int height, Object target) {
    IntBuffer buffer = (IntBuffer) target;
    if (4 > buffer.remaining()) {
      throw new BufferOverflowException();
    }
    int position = buffer.position();
    buffer.put(position, x);
    buffer.put(position + 1, y);
    buffer.put(position + 2, width);
    buffer.put(position + 3, height);
    return null;
  }

  @Override
  public final Object applyDoubles(double[] values, int offset, Object target) {
    throw new RuntimeException("can't convert double[" + values.length + "] to int");
  }

  @Override
  @CompatibilityMarker
  public final Object applyTo(GLStateTracker state, int pname, Object target) {
    IntBuffer buffer = (IntBuffer) target;
    GlCommandBuffer stream = state.commands;
    ByteBuffer command = GlCommandStream.beginCommand(stream, GlCommandOpcodes.GL11_GET_INTEGER_ARRAY, 12);
    command.putInt(pname);
    command.putInt(Math.min(buffer.remaining(), 16));
    int position = buffer.position();
    buffer.put((IntBuffer) GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream)));
    buffer.position(position);
    return null;
  }
}
