/*
 * Static info and warn methods that accept a message and do nothing with it.
 */
package miteren;

@CompatibilityMarker
public class DebugTrace {
   public static void info(Object message) {
   }

   public static void warn(Object message) {
   }
}
