/*
 * Static pass-throughs to LWJGL's privileged boolean property lookup and platform id.
 */
package miteren;

import org.lwjgl.LWJGLUtil;

@CompatibilityMarker
public class LwjglPlatform {
   public static boolean isPrivilegedProperty(String key) {
      return LWJGLUtil.getPrivilegedBoolean(key);
   }

   public static int getPlatformId() {
      return LWJGLUtil.getPlatform();
   }
}
