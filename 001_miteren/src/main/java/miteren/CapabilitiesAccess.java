package miteren;

import org.lwjgl.opengl.ContextCapabilities;

@CompatibilityMarker
public class CapabilitiesAccess
{
  public static ContextCapabilities getCapabilities()
  {
    // Reads the capabilities from GLErrorReporter's current context.
    return GLErrorReporter.getInfo().capabilities;
  }
}
