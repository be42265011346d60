package miteren;

import miteren.asm.Handle;
import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

public final class InvokeInsn extends Tag {
    public String desc;
    private String name;
    private Handle bsm;
    private Object[] bsmArgs;

    public InvokeInsn(final String name, final String descriptor, final Handle bootstrapMethodHandle, final Object... bootstrapMethodArguments) {
        super(Opcodes.INVOKEDYNAMIC);
        this.name = name;
        this.desc = descriptor;
        this.bsm = bootstrapMethodHandle;
        this.bsmArgs = bootstrapMethodArguments;
    }

    @Override
    public int getType() {
        return AbstractInsnNode.INVOKE_DYNAMIC_INSN;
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
