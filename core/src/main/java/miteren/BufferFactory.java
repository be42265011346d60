/*
 * Static factory that hands each allocation to LWJGL's BufferUtils. BufferUtils returns direct
 * buffers in native byte order with the requested number of elements.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

@CompatibilityMarker
public class BufferFactory
{
  public static DoubleBuffer createDoubleBuffer(int size)
  {
    return BufferUtils.createDoubleBuffer(size);
  }
  
  public static ByteBuffer createByteBuffer(int size)
  {
    return BufferUtils.createByteBuffer(size);
  }
  
  public static FloatBuffer createFloatBuffer(int size)
  {
    return BufferUtils.createFloatBuffer(size);
  }
  
  public static IntBuffer createIntBuffer(int size)
  {
    return BufferUtils.createIntBuffer(size);
  }
}
