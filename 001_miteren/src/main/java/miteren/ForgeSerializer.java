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
    public final int getSize() {
        return 8;
    }

    @Override
    public final void visit(MethodVisitor visitor) {
        visitor.visitLabel(ReflectionUtils.describe(this));
    }

    @Override
    public final Tag transform(Map objectMap) {
        // Returns the replacement mapped to this tag, or null when the map holds no entry for it.
        return (Tag)objectMap.get(this);
    }

    public Label delegate;
}
