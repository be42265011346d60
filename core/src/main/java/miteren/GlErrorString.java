/*
 * Static pass-through that turns a GL error code into LWJGL's message for it.
 */
package miteren;

import org.lwjgl.opengl.Util;

@CompatibilityMarker public class GlErrorString {
  public static String translateError(int code) {
    return Util.translateGLErrorString(code);
  }
}
