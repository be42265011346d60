/*
 * An empty class carrying only the CompatibilityMarker annotation.
 */
package miteren;

@CompatibilityMarker
public class MarkedPlaceholder {
}
