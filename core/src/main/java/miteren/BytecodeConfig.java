package miteren;

import miteren.asm.Opcodes;

public class BytecodeConfig {
   public static DeobfData deobfData;
   public static final int[] RETURN_OPCODES = new int[]{Opcodes.IRETURN, Opcodes.LRETURN, Opcodes.FRETURN, Opcodes.DRETURN, Opcodes.ARETURN, Opcodes.RETURN};

   static {
      if(!BytecodeConfig.class.desiredAssertionStatus()) {
         ;
      }

      deobfData = DeobfHelper.getDeobfData();
   }
}
