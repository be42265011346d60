/*
 * Maps each Side ordinal to a case number: LAST to 1, MIDDLE to 2, FIRST to 3. A constant missing
 * at run time leaves its slot at 0.
 */
package miteren;

final class SideSwitchMap {
   public static final int[] ordinalMap = new int[Side.values().length];

   static {
      try {
         ordinalMap[Side.LAST.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinalMap[Side.MIDDLE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinalMap[Side.FIRST.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
