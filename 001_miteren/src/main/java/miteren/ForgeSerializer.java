package miteren;

import miteren.asm.Label;
import miteren.asm.MethodVisitor;

import java.util.Map;

/**
 * Tag built with -1 whose getSize is always 8.
 */
public final class ForgeSerializer extends Tag {
    public ForgeSerializer() {
        super(-1);
    }

    @Override
    public final int getType() {
        return 8;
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
