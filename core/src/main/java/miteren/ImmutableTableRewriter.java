package miteren;

import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;

final class ImmutableTableRewriter extends MethodVisitor {
   private PropertyValueTableTransformer target;
   private static boolean assertionsOff = !PropertyValueTableTransformer.class.desiredAssertionStatus();

   public ImmutableTableRewriter(PropertyValueTableTransformer target) {
      super(Opcodes.ASM9);
      this.target = target;
   }

   final MethodVisitor wrap(MethodVisitor mv) {
      this.mv = mv;
      return this;
   }

   @Override
   public void visitEnd() {
      super.visitEnd();
      this.mv = null;
   }

   @Override
   public void visitFieldInsn(int opcode, String owner, String name, String desc) {
      // Only ImmutableTable accesses to field_177238_c are rewritten, and any such rewrite marks
      // the target dirty.
      if(name.equals("field_177238_c") && desc.equals("Lcom/google/common/collect/ImmutableTable;")) {
         // a write only drops its operands, a read goes through the accessor
         if(opcode == Opcodes.PUTFIELD) {
            // POP2 drops both the object and the value.
            super.visitInsn(Opcodes.POP2);
         } else {
            // Any other opcode must be GETFIELD, which is checked only with assertions on.
            // It becomes a getter call that returns the same type.
            if(!assertionsOff && opcode != Opcodes.GETFIELD) {
               throw new AssertionError();
            }
            super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, owner, "getPropertyValueTable", "()" + desc, false);
         }

         this.target.dirty = true;
      } else {
         super.visitFieldInsn(opcode, owner, name, desc);
      }

   }
}
