package miteren;

final class SideSwitchMap {
   /**
    * Maps each TextureUpdateMode ordinal to a case number. A constant missing at runtime raises
    * NoSuchFieldError, which is ignored, and its entry stays 0.
    */
   public static final int[] ordinalMap = new int[TextureUpdateMode.values().length];

   static {
      try {
         ordinalMap[TextureUpdateMode.AUTO.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinalMap[TextureUpdateMode.ON.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinalMap[TextureUpdateMode.OFF.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
