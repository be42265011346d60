/*
 * Static pass-throughs to LWJGL's Sys for timer resolution, version string and current time.
 */
package miteren;

import org.lwjgl.Sys;

@CompatibilityMarker public class SystemTimer {
  public static long getTimerResolution() {
    return Sys.getTimerResolution();
  }
  public static String getVersion() {
    return Sys.getVersion();
  }
  public static long getTime() {
    return Sys.getTime();
  }
}
