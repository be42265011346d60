/*
 * Static GLU helpers. Projection, unprojection and error strings call LWJGL's GLU utilities
 * directly. Mipmap building is encoded as a command and sent through GlCommandStream, with the
 * byte size of the image data worked out by calling Util's bytesPerPixel through reflection.
 */
package miteren;

import java.lang.reflect.Method;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.Project;
import org.lwjgl.util.glu.Util;

@CompatibilityMarker
public class GLUHelper
{
  private static final Method bytesPerPixel = ReflectionUtils.findMethod(Util.class, "bytesPerPixel", new Class[] { Integer.TYPE, Integer.TYPE });
  
  public static boolean project(float objX, float objY, float objZ, FloatBuffer modelMatrix, FloatBuffer projMatrix, IntBuffer viewport, FloatBuffer windowCoords)
  {
    return Project.gluProject(objX, objY, objZ, modelMatrix, projMatrix, viewport, windowCoords);
  }
  
  public static String errorString(int errorCode)
  {
    return GLU.gluErrorString(errorCode);
  }
  
  public static int build2DMipmaps(int target, int components, int width, int height, int format, int type, ByteBuffer data)
  {
    // A non-positive width or height returns GLU_INVALID_VALUE without reading data.
    if ((width > 0) && (height > 0))
    {
      // Example: a 64 by 32 image at 4 bytes per pixel needs 8192 bytes, and data must have that
      // many remaining.
      int size = width * height * ((Integer)ReflectionUtils.invokeMethod(bytesPerPixel, null, new Object[] { Integer.valueOf(format), Integer.valueOf(type) })).intValue();
      if (data.remaining() < size) {
        throw new BufferUnderflowException();
      }
      GLStateTracker state = GlCommandStream.current();
      // A beginMode other than -1 means a glBegin block is open, so an error is recorded and an
      // error code is returned.
      if (state.beginMode != -1)
      {
        GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "gluBuild2DMipmaps within glBegin..glEnd", new Object[0]);
        return 100904;
      }
      GlCommandBuffer commandBuffer = GlCommandStream.current().commands;
      // The seven int header fields fill 28 bytes before the pixel data.
      ByteBuffer command = GlCommandStream.beginCommand(commandBuffer, GlCommandOpcodes.GLU_BUILD_2D_MIPMAPS, size + 28 + 4);
      command.putInt(target);
      command.putInt(components);
      command.putInt(width);
      command.putInt(height);
      command.putInt(format);
      command.putInt(type);
      command.putInt(size);
      int position = data.position();
      int limit = data.limit();
      // Narrowing the limit makes put copy exactly size bytes; position and limit are then
      // restored for the caller.
      data.limit(data.position() + size);
      command.put(data);
      data.position(position);
      data.limit(limit);
      // Blocks until the query answers, and returns that value as the status code.
      return ((Integer)GlCommandStream.awaitResult(GlCommandStream.submitQuery(commandBuffer))).intValue();
    }
    return GLU.GLU_INVALID_VALUE;
  }
  
  public static boolean unProject(float winX, float winY, float winZ, FloatBuffer modelMatrix, FloatBuffer projMatrix, IntBuffer viewport, FloatBuffer objectCoords)
  {
    return Project.gluUnProject(winX, winY, winZ, modelMatrix, projMatrix, viewport, objectCoords);
  }
}
