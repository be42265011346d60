package miteren;

import org.lwjgl.opengl.ContextCapabilities;

@CompatibilityMarker
public class CapabilitiesAccess
{
  public static ContextCapabilities getCapabilities()
  {
    // Reads the capabilities from GlCommandStream's current context.
    return GlCommandStream.getInfo().capabilities;
  }
}
