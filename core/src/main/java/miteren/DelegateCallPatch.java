package miteren;

import miteren.asm.Opcodes;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.InsnList;
import miteren.asm.tree.InsnNode;
import miteren.asm.tree.MethodInsnNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.VarInsnNode;

final class DelegateCallPatch extends ResettableFlag {
   @Override
   public final boolean apply(ClassNode classNode, MethodNode methodNode) {
      MethodNode target;
      // Nothing is changed unless the method is found.
      if((target = ReflectionUtils.findMethod(classNode, (String)null, "hMt,$EHNO2]Jj6X8A.TFrTXLk^V4V(PMRS`F/?#/")) != null) {
         InsnList code = methodNode.instructions;
         // The body is rebuilt to push two values, call the found method on classNode.name and
         // return.
         ReflectionUtils.clearInstructions(code);
         ReflectionUtils.appendInsn(code, new VarInsnNode(Opcodes.ALOAD, 0));
         ReflectionUtils.appendInsn(code, new VarInsnNode(Opcodes.ALOAD, 1));
         ReflectionUtils.appendInsn(code, new MethodInsnNode(Opcodes.INVOKEVIRTUAL, classNode.name, target.name, target.desc, false));
         ReflectionUtils.appendInsn(code, new InsnNode(Opcodes.IRETURN));
         // A max stack of 2 covers the two values pushed before the call.
         methodNode.maxStack = 2;
         // The old try-catch entries are dropped along with the old body.
         methodNode.tryCatchBlocks.clear();
         this.applied = true;
      }

      // Returns false either way; success is recorded only in applied.
      return false;
   }

   public DelegateCallPatch() {
   }
}
