package miteren;

import miteren.asm.MethodVisitor;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

public final class TypeInstruction extends InstructionNode {
  public String desc;
  public TypeInstruction(int opcode, String desc) {
    super(opcode);
    this.desc = desc;
  }

  /**
   * The map is ignored; the copy keeps the same opcode and desc plus the type annotation lists.
   */
  @Override public final InstructionNode clone(Map clonedLabels) {
    return ReflectionUtils.cloneAnnotations(new TypeInstruction(this.opcode, this.desc), this);
  }
  /**
   * The type descriptor is visited first, then the type annotations.
   */
  @Override public final void accept(MethodVisitor methodVisitor) {
    methodVisitor.visitTypeInsn(this.opcode, this.desc);
    ReflectionUtils.acceptAnnotations(this, methodVisitor);
  }
  @Override public final int getType() {
    return AbstractInsnNode.TYPE_INSN;
  }
}
