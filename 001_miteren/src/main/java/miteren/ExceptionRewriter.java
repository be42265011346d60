package miteren;

import java.util.Iterator;

final class ExceptionRewriter implements Rule {
   private int counter = 0;
   private int limit;

   public ExceptionRewriter() {
   }

   @Override
   public void reset() {
      this.limit = 0;
   }

   @Override
   public boolean isApplied() {
      return ReflectionUtils.checkCounts(0, 0);
   }

   @Override
   public boolean apply(RuleContext context, MethodNodeBase method) {
      Iterator iterator = method.tryCatchBlocks.iterator();

      while(iterator.hasNext()) {
         Tag insn;
         // skip to the first real instruction of the handler
         for(insn = ((TryCatchBlock)iterator.next()).handler; insn.opcode == -1; insn = insn.next) {
            ;
         }

         // The DUP (89) copies the caught throwable. The call then takes the copy, leaving the
         // original for the handler.
         ReflectionUtils.insert(method.instructions, insn, (Tag)(new EndTag(89)));
         ReflectionUtils.insert(method.instructions, insn, ReflectionUtils.createCall("miteren/fI/a", "(Ljava/lang/Throwable;)V"));
      }

      return false;
   }
}
