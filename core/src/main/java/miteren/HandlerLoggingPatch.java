package miteren;

import miteren.asm.Opcodes;
import miteren.asm.tree.AbstractInsnNode;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.InsnNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.TryCatchBlockNode;

import java.util.Iterator;

final class HandlerLoggingPatch implements Task {
   private int counter = 0;
   private int limit;

   public HandlerLoggingPatch() {
   }

   @Override
   public void reset() {
      this.limit = 0;
   }

   @Override
   public boolean isApplied() {
      return ReflectionUtils.isCountMet(0, 0);
   }

   @Override
   public boolean apply(ClassNode classNode, MethodNode methodNode) {
      Iterator iterator = methodNode.tryCatchBlocks.iterator();

      while(iterator.hasNext()) {
         AbstractInsnNode insn;
         // skip to the first real instruction of the handler
         for(insn = ((TryCatchBlockNode)iterator.next()).handler; insn.getOpcode() == -1; insn = insn.getNext()) {
            ;
         }

         // The DUP copies the caught throwable. The call then takes the copy, leaving the
         // original for the handler.
         ReflectionUtils.insert(methodNode.instructions, insn, new InsnNode(Opcodes.DUP));
         ReflectionUtils.insert(methodNode.instructions, insn, ReflectionUtils.createStaticCall("miteren/FcHelper/logException", "(Ljava/lang/Throwable;)V"));
      }

      return false;
   }
}
