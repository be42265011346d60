package miteren;

/**
 * Empty type that carries the GlAccess annotation.
 */
@CompatibilityMarker
public class Marker
{
}
