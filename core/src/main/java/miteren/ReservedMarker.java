/*
 * Empty class whose only content is the @CompatibilityMarker annotation.
 */
package miteren;

@CompatibilityMarker
public class ReservedMarker {
    
}
