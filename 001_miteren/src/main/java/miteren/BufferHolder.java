package miteren;

import java.nio.ByteBuffer;

final class BufferHolder
{
  public ByteBuffer buffer;
  /**
   * One shared instance, created when the class loads.
   */
  public static final LightweightException sharedPool;
  static
  {
    BufferHolder.class.desiredAssertionStatus();
    sharedPool = new LightweightException();
  }
  
  public BufferHolder() {}
}
