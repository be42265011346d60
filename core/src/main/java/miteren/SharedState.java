/*
 * Holds two static instances that are created once, when the class initializes.
 */
package miteren;

public final class SharedState
{
    public static final EmptyPlaceholder fallback = new EmptyPlaceholder();
    
    public static final Vector3d primary = new Vector3d();
}
