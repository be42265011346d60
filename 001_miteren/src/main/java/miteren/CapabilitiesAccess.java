package miteren;

import org.lwjgl.opengl.ContextCapabilities;

@CompatibilityMarker
public class CapabilitiesAccess
{
  public static ContextCapabilities getCapabilities()
  {
    // Reads the capabilities from GlContextAccess's current context.
    return GlContextAccess.getInfo().capabilities;
  }
}
