package miteren;

import java.util.Iterator;
import java.util.ListIterator;

import miteren.asm.Opcodes;
import miteren.asm.tree.AbstractInsnNode;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.LocalVariableNode;
import miteren.asm.tree.MethodInsnNode;
import miteren.asm.tree.MethodNode;

/**
 * A state machine over one method's instructions. States 0 to 4 advance as each matched call is
 * seen; after that, only frames (removed), labels and line numbers may follow.
 */
final class UnreachableCodeStripper extends ResettableFlag {
   /** The static method the redirected call goes to: the same arguments after a leading boolean. */
   private static final String redirectTarget = "miteren/FcHelper/updateChunkBlock";

   public UnreachableCodeStripper() {
   }

   @Override
   public boolean apply(ClassNode classNode, MethodNode methodNode) {
      int state = 0;
      ListIterator iterator = ReflectionUtils.iteratorAt(methodNode.instructions, 0);

      while(iterator.hasNext()) {
         AbstractInsnNode insn = (AbstractInsnNode)iterator.next();
         boolean removed = false;
         if(state == 0) {
            if(insn.getOpcode() == Opcodes.INVOKEVIRTUAL && ReflectionUtils.matchesCall((MethodInsnNode)insn, "YDpDBsk%Fo3>p;^Drs\'[Y,\'+cPAhb5#=TIrR,RO7")) {
               // Steps back over the matched call itself. The search below then stops just before
               // the nearest earlier jump instruction, so state 1 removes from there on.
               iterator.previous();

               // rewind to the closest preceding jump instruction
               while(((AbstractInsnNode)iterator.previous()).getType() != AbstractInsnNode.JUMP_INSN) {
                  ;
               }

               ++state;
            }
         } else if(state == 1) {
            iterator.remove();
            removed = true;
            if(insn.getType() == AbstractInsnNode.METHOD_INSN && ReflectionUtils.matchesCall((MethodInsnNode)insn, "p1AF0IfK%M\'a><H&w>T8;3MEV7B*o66eZ\'W*t\'e?")) {
               ++state;
            }
         } else if(state == 2) {
            // Everything before the first ALOAD is dropped.
            if(insn.getOpcode() == Opcodes.ALOAD) {
               ++state;
            } else {
               iterator.remove();
               removed = true;
            }
         } else if(state == 3) {
            MethodInsnNode call;
            if(insn.getType() == AbstractInsnNode.METHOD_INSN && ReflectionUtils.matchesCall(call = (MethodInsnNode)insn, "p1AF0IfK%M\'a><H&w>T8;3MEV7B*o66eZ\'W*t\'e?")) {
               // Splits at the last '/': "a/b/C/m" gives owner "a/b/C" and name "m".
               int slash = redirectTarget.lastIndexOf('/');
               ReflectionUtils.setOwnerAndName(call, redirectTarget.substring(0, slash), redirectTarget.substring(slash + 1));
               // Adds a leading boolean parameter, so "(I)V" becomes "(ZI)V".
               call.desc = "(Z" + call.desc.substring(1);
               ++state;
            }
         } else if(state == 4) {
            iterator.remove();
            removed = true;
            if(insn.getType() == AbstractInsnNode.METHOD_INSN && ReflectionUtils.matchesCall((MethodInsnNode)insn, "p%TgAXaKX9A0:1R_dOs*b)L*ZO(-pO#uS/\'\'^\'Ts")) {
               ++state;
            }
         } else if(insn.getType() == AbstractInsnNode.FRAME) {
            iterator.remove();
         } else if(insn.getType() != AbstractInsnNode.LABEL && insn.getType() != AbstractInsnNode.LINE) {
            // Any other instruction after the full sequence sets the flag and stops the pass.
            this.applied = true;
            return false;
         }

         // Label ranges that start or end at a removed label are dropped as well, so
         // none points at a removed node.
         if(removed && insn.getType() == AbstractInsnNode.LABEL && methodNode.localVariables != null) {
            Iterator ranges = methodNode.localVariables.iterator();

            while(ranges.hasNext()) {
               LocalVariableNode range;
               if((range = (LocalVariableNode)ranges.next()).start == insn || range.end == insn) {
                  ranges.remove();
               }
            }
         }
      }

      return false;
   }
}
