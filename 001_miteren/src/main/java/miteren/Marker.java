package miteren;

/**
 * Empty type that carries the GlAccess annotation.
 */
@GlAccess
public class Marker
{
}
