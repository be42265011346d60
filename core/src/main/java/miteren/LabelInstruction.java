package miteren;

import miteren.asm.Label;
import miteren.asm.MethodVisitor;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

/**
 * A label among the instructions; its opcode is -1.
 */
public final class LabelInstruction extends InstructionNode {
    public LabelInstruction() {
        super(-1);
    }

    @Override
    public final int getType() {
        return AbstractInsnNode.LABEL;
    }

    @Override
    public final void accept(MethodVisitor methodVisitor) {
        methodVisitor.visitLabel(ReflectionUtils.getLabel(this));
    }

    @Override
    public final InstructionNode clone(Map clonedLabels) {
        // Returns the replacement mapped to this label, or null when the map holds no entry for it.
        return (InstructionNode)clonedLabels.get(this);
    }

    public Label value;
}
