package miteren;

import miteren.asm.Handle;
import miteren.asm.MethodVisitor;

import java.util.Map;

public final class InvokeInsn extends Tag {
    public String desc;
    private String name;
    private Handle bsm;
    private Object[] bsmArgs;

    public InvokeInsn(final String name, final String descriptor, final Handle bootstrapMethodHandle, final Object... bootstrapMethodArguments) {
        // 186 is the invokedynamic opcode.
        super(186);
        this.name = name;
        this.desc = descriptor;
        this.bsm = bootstrapMethodHandle;
        this.bsmArgs = bootstrapMethodArguments;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public void accept(final MethodVisitor methodVisitor) {
        methodVisitor.visitInvokeDynamicInsn(this.name, this.desc, this.bsm, this.bsmArgs);
        ReflectionUtils.acceptAnnotations(this, methodVisitor);
    }

    @Override
    public Tag clone(final Map clonedLabels) {
        // The copy shares the bootstrap argument array with this instance, and the label map plays
        // no part.
        return ReflectionUtils.cloneAnnotations(new InvokeInsn(this.name, this.desc, this.bsm, this.bsmArgs), this);
    }
}
