package miteren;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * A state machine over one method's instructions. States 0 to 4 advance as each matched call is
 * seen; after that, only kinds 14 (removed), 8 and 15 may follow.
 */
final class UnreachableCodeStripper extends ResettableFlag {
   public UnreachableCodeStripper() {
   }

   @Override
   public boolean apply(RuleContext context, MethodNodeBase method) {
      int state = 0;
      ListIterator iterator = ReflectionUtils.instructionIterator(method.instructions, 0);

      while(iterator.hasNext()) {
         Tag insn = (Tag)iterator.next();
         boolean removed = false;
         if(state == 0) {
            if(insn.opcode == 182 && ReflectionUtils.matchesCall((MethodInsnNode)insn, "YDpDBsk%Fo3>p;^Drs\'[Y,\'+cPAhb5#=TIrR,RO7")) {
               // Steps back over the matched call itself. The search below then stops just before
               // the nearest earlier kind-7 instruction, so state 1 removes from there on.
               iterator.previous();

               // rewind to the closest preceding instruction of kind 7
               while(((Tag)iterator.previous()).getSize() != 7) {
                  ;
               }

               ++state;
            }
         } else if(state == 1) {
            iterator.remove();
            removed = true;
            if(insn.getSize() == 5 && ReflectionUtils.matchesCall((MethodInsnNode)insn, "p1AF0IfK%M\'a><H&w>T8;3MEV7B*o66eZ\'W*t\'e?")) {
               ++state;
            }
         } else if(state == 2) {
            // Opcode 25 is ALOAD. Everything before the first ALOAD is dropped.
            if(insn.opcode == 25) {
               ++state;
            } else {
               iterator.remove();
               removed = true;
            }
         } else if(state == 3) {
            MethodInsnNode call;
            if(insn.getSize() == 5 && ReflectionUtils.matchesCall(call = (MethodInsnNode)insn, "p1AF0IfK%M\'a><H&w>T8;3MEV7B*o66eZ\'W*t\'e?")) {
               // Splits at the last '/': "a/b/C/m" gives owner "a/b/C" and name "m".
               int slash = ModConstants.redirectTarget.lastIndexOf(47);
               ReflectionUtils.setOwnerAndName(call, ModConstants.redirectTarget.substring(0, slash), ModConstants.redirectTarget.substring(slash + 1));
               // Adds a leading boolean parameter, so "(I)V" becomes "(ZI)V".
               call.desc = "(Z" + call.desc.substring(1);
               ++state;
            }
         } else if(state == 4) {
            iterator.remove();
            removed = true;
            if(insn.getSize() == 5 && ReflectionUtils.matchesCall((MethodInsnNode)insn, "p%TgAXaKX9A0:1R_dOs*b)L*ZO(-pO#uS/\'\'^\'Ts")) {
               ++state;
            }
         } else if(insn.getSize() == 14) {
            iterator.remove();
         } else if(insn.getSize() != 8 && insn.getSize() != 15) {
            // Any other instruction after the full sequence sets the flag and stops the pass.
            this.active = true;
            return false;
         }

         // Label ranges that start or end at a removed kind-8 instruction are dropped as well, so
         // none points at a removed node.
         if(removed && insn.getSize() == 8 && method.labelRanges != null) {
            Iterator ranges = method.labelRanges.iterator();

            while(ranges.hasNext()) {
               LabelRange range;
               if((range = (LabelRange)ranges.next()).start == insn || range.end == insn) {
                  ranges.remove();
               }
            }
         }
      }

      return false;
   }
}
