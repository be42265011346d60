/*
 * An empty class that carries only the CompatibilityMarker annotation.
 */
package miteren;

@CompatibilityMarker
public class ExemptClass
{
}
