/*
 * Holds one constant, maxEntries, which a static initializer sets to 10.
 */
package miteren;

final class Constants2 {
   public static final int maxEntries;

   static {
      maxEntries = 10;
   }
}
