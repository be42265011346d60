package miteren;

import miteren.asm.MethodVisitor;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

public final class ReferenceNode extends Tag {
   public ForgeSerializer label;

   @Override
   public final Tag clone(Map clonedLabels) {
      ForgeSerializer transformed = (ForgeSerializer)clonedLabels.get(this.label);
      // returns a new node instead of mutating this one; the type annotation lists are copied over from
      // this node
      return ReflectionUtils.cloneAnnotations(new ReferenceNode(this.opcode, transformed), this);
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

   public ReferenceNode(int opcode, ForgeSerializer label) {
      super(opcode);
      this.label = label;
   }
}
