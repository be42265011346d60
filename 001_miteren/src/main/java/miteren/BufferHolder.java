package miteren;

import java.nio.ByteBuffer;

final class BufferHolder
{
  public ByteBuffer buffer;
  /**
   * One shared instance, created when the class loads.
   */
  public static final LightweightException sharedException;
  static
  {
    BufferHolder.class.desiredAssertionStatus();
    sharedException = new LightweightException();
  }
  
  public BufferHolder() {}
}
