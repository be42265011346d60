package miteren;

import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;

final class ConditionalHook implements Task {
   private Task delegate;
   private String name;

   @Override
   public final boolean isApplied() {
      // Always reports applied; when the delegate is not applied, isQuirkDisabled is still called with
      // the name.
      if(!this.delegate.isApplied()) {
         ReflectionUtils.isQuirkDisabled(this.name);
      }

      return true;
   }

   public ConditionalHook(String name, Task delegate) {
      this.name = name;
      this.delegate = delegate;
   }

   @Override
   public final boolean apply(ClassNode classNode, MethodNode methodNode) {
      // The delegate runs only when the name is not missing; otherwise the result is false and the
      // delegate is not called.
      return !ReflectionUtils.isQuirkDisabled(this.name)?this.delegate.apply(classNode, methodNode):false;
   }

   @Override
   public final void reset() {
      this.delegate.reset();
   }
}
