/*
 * Writes converted values into the FloatBuffer given as target, using absolute puts so the
 * buffer's position does not move, and returns null. Each writer checks remaining() first and
 * throws BufferOverflowException when the values do not fit. applyTo instead fetches a float array
 * from GL through a query command and copies it in.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

final class FloatBufferConverter
  extends ValueOps
{
  @Override
  public final Object applyDoubles(double[] values, int offset, Object target)
  {
    // Always copies 16 doubles starting at offset, narrowing each to float, so values needs at
    // least offset + 16 entries.
    int count = 16;
    FloatBuffer buffer = (FloatBuffer)target;
    if (count > buffer.remaining()) {
      throw new BufferOverflowException();
    }
    int position = buffer.position();
    int i = 0;
    while (i < count)
    {
      buffer.put(position + i, (float)values[(offset + i)]);
      i += 1;
    }
    return null;
  }
  
  @Override
  public final Object getDefault()
  {
    return null;
  }
  
  @Override
  public final Object applyRect(int x, int y, int width, int height, Object target)
  {
    int count = 4;
    FloatBuffer buffer = (FloatBuffer)target;
    if (count > buffer.remaining()) {
      throw new BufferOverflowException();
    }
    int position = buffer.position();
    // The ints are widened to float; for example, x = 640 is stored as 640.0.
    buffer.put(position, x);
    buffer.put(position + 1, y);
    buffer.put(position + 2, width);
    buffer.put(position + 3, height);
    return null;
  }
  
  @Override
  public final Object applyBoolean(boolean value, Object target)
  {
    int count = 1;
    FloatBuffer buffer = (FloatBuffer)target;
    if (count > buffer.remaining()) {
      throw new BufferOverflowException();
    }
    buffer.put(buffer.position(), value ? 1.0F : 0.0F);
    return null;
  }
  
  @Override
  @CompatibilityMarker
  public final Object applyTo(GLStateTracker state, int pname, Object target)
  {
    FloatBuffer buffer = (FloatBuffer)target;
    GlCommandBuffer commandBuffer = state.commands;
    ByteBuffer command = GlCommandStream.beginCommand(commandBuffer, GlCommandOpcodes.GL11_GET_FLOAT_ARRAY, 12);
    command.putInt(pname);
    // Asks for at most 16 floats, or fewer when the buffer has less room.
    command.putInt(Math.min(buffer.remaining(), 16));
    int position = buffer.position();
    buffer.put((FloatBuffer)GlCommandStream.awaitResult(GlCommandStream.submitQuery(commandBuffer)));
    // The relative put advanced the position, so restoring it matches the absolute-put writers.
    buffer.position(position);
    return null;
  }
  
  @Override
  public final Object applyInt(int value, Object target)
  {
    int count = 1;
    FloatBuffer buffer = (FloatBuffer)target;
    if (count > buffer.remaining()) {
      throw new BufferOverflowException();
    }
    buffer.put(buffer.position(), value);
    return null;
  }
}
