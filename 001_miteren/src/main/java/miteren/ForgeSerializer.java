package miteren;

import miteren.asm.Label;
import miteren.asm.MethodVisitor;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

/**
 * A label among the instructions; its opcode is -1.
 */
public final class ForgeSerializer extends Tag {
    public ForgeSerializer() {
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
    public final Tag clone(Map clonedLabels) {
        // Returns the replacement mapped to this label, or null when the map holds no entry for it.
        return (Tag)clonedLabels.get(this);
    }

    public Label value;
}
