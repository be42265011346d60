package miteren;

import miteren.asm.MethodVisitor;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

public final class JumpInstruction extends InstructionNode {
   public LabelInstruction label;

   @Override
   public final InstructionNode clone(Map clonedLabels) {
      LabelInstruction transformed = (LabelInstruction)clonedLabels.get(this.label);
      // returns a new node instead of mutating this one; the type annotation lists are copied over from
      // this node
      return ReflectionUtils.cloneAnnotations(new JumpInstruction(this.opcode, transformed), this);
   }

   @Override
   public final void accept(MethodVisitor methodVisitor) {
      methodVisitor.visitJumpInsn(this.opcode, ReflectionUtils.getLabel(this.label));
      ReflectionUtils.acceptAnnotations(this, methodVisitor);
   }

   @Override
   public final int getType() {
      return AbstractInsnNode.JUMP_INSN;
   }

   public JumpInstruction(int opcode, LabelInstruction label) {
      super(opcode);
      this.label = label;
   }
}
