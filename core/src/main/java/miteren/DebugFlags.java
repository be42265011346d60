/*
 * Holds one global mutable switch that starts false.
 */
package miteren;

public final class DebugFlags {

    public static boolean enabled = false;

}
