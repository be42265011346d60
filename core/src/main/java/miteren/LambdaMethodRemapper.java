/*
 * ASM9 method remapper that renames invokedynamic call sites. When DeobfHelper resolves the call
 * to a lambda implementation handle, the call-site name is remapped as that handle's method. The
 * descriptor, the bootstrap handle and every bootstrap argument are then remapped before the call
 * goes on to the delegate.
 */
package miteren;

import miteren.asm.Handle;
import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;
import miteren.asm.commons.MethodRemapper;
import miteren.asm.commons.Remapper;

final class LambdaMethodRemapper extends MethodRemapper {
   @Override
   public final void visitInvokeDynamicInsn(String name, String desc, Handle bootstrap, Object... args) {
      // with no delegate the call is dropped before any remapping work is done
      if (this.mv == null) {
         return;
      } else {
         Handle lambdaInfo = DeobfHelper.resolveLambdaHandle(name, desc, bootstrap, args);
         if (lambdaInfo != null) {
            // The name is looked up under the implementation method's owner, name and descriptor,
            // so the call-site name follows the renamed target method.
            name = this.remapper.mapMethodName(lambdaInfo.getOwner(), lambdaInfo.getName(), lambdaInfo.getDesc());
         }

         for(int i = 0; i < args.length; ++i) {
            // Arguments are replaced in place in the caller's varargs array, which is then
            // forwarded.
            args[i] = this.remapper.mapValue(args[i]);
         }

         this.mv.visitInvokeDynamicInsn(name, this.remapper.mapMethodDesc(desc), (Handle)this.remapper.mapValue(bootstrap), args);
      }
   }

   /**
    * Reads DeobfData's assertion status, not this class's.
    */
   static final boolean assertionsOff = !DeobfData.class.desiredAssertionStatus();

   public LambdaMethodRemapper(MethodVisitor delegate, Remapper remapper) {
      super(Opcodes.ASM9, delegate, remapper);
   }
}
