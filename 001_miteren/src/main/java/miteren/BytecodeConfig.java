package miteren;

public class BytecodeConfig {
   public static DeobfData factory;
   /**
    * Opcodes 172 through 177 are the JVM return instructions.
    */
   public static final int[] RETURN_OPCODES = new int[]{172, 173, 174, 175, 176, 177};

   static {
      if(!BytecodeConfig.class.desiredAssertionStatus()) {
         ;
      }

      factory = DeobfHelper.getDeobfData();
   }
}
