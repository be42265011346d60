package miteren;

final class DataFlowInjector extends ResettableFlag {
   @Override
   public final boolean apply(RuleContext ctx, MethodNodeBase m) {
      MethodNodeBase target;
      // Nothing is changed unless the method is found.
      if((target = ReflectionUtils.findMethod(ctx, (String)null, "hMt,$EHNO2]Jj6X8A.TFrTXLk^V4V(PMRS`F/?#/")) != null) {
         InsnList insns = m.code;
         MethodNodeBase mt = target;
         RuleContext context = ctx;
         InsnList code = insns;
         // The body is rebuilt to push two values, call the found method on context.className and
         // return.
         ReflectionUtils.prepareCode(code);
         ReflectionUtils.appendInsn(code, new IntTag(25, 0));
         ReflectionUtils.appendInsn(code, new IntTag(25, 1));
         ReflectionUtils.appendInsn(code, new MethodInsnNode(182, context.className, mt.name, mt.desc, false));
         ReflectionUtils.appendInsn(code, new EndTag(172));
         // A max stack of 2 covers the two values pushed before the call.
         m.maxStack = 2;
         // The old try-catch entries are dropped along with the old body.
         m.tryCatchBlocks.clear();
         this.injected = true;
      }

      // Returns false either way; success is recorded only in injected.
      return false;
   }

   public DataFlowInjector() {
   }
}
