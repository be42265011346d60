/*
 * Converts several kinds of input to a Boolean: booleans pass through, ints become true when
 * nonzero, and array or rectangle input throws. applyTo asks GL for the value by encoding a
 * get-boolean command for pname and blocking on the reply.
 */
package miteren;

final class BooleanConverter
  extends ValueOps
{
  @Override
  public final Object applyBoolean(boolean value, Object target)
  {
    return Boolean.valueOf(value);
  }
  
  @Override
  public final Object applyInt(int value, Object target)
  {
    return Boolean.valueOf(value != 0);
  }
  
  @Override
  public final Object applyDoubles(double[] values, int offset, Object target)
  {
    throw new RuntimeException("can't convert double[" + values.length + "] to boolean");
  }
  
  @Override
  public final Object applyRect(int x, int y, int width, int height, Object target)
  {
    throw new RuntimeException("can't convert int[4] to boolean");
  }
  
  @Override
  @CompatibilityMarker
  public final Object applyTo(GLStateTracker state, int pname, Object target)
  {
    GlCommandBuffer commandBuffer = state.commands;
    GlCommandStream.beginCommand(commandBuffer, GlCommandOpcodes.GL11_GET_BOOLEAN, 8).putInt(pname);
    return (Boolean)GlCommandStream.awaitResult(GlCommandStream.submitQuery(commandBuffer));
  }
  
  @Override
  public final Object getDefault()
  {
    // When no value is supplied, the default result is false.
    return Boolean.FALSE;
  }
}
