package miteren;

import miteren.asm.Handle;
import miteren.asm.MethodVisitor;

import java.util.Map;

public final class InvokeInsn extends Tag {
    public String descriptor;
    private String owner;
    private Handle handle;
    private Object[] args;

    public InvokeInsn(final String pOwner, final String pDescriptor, final Handle pHandle, final Object... pBsmArgs) {
        // 186 is the invokedynamic opcode.
        super(186);
        this.owner = pOwner;
        this.descriptor = pDescriptor;
        this.handle = pHandle;
        this.args = pBsmArgs;
    }

    @Override
    public int getSize() {
        return 6;
    }

    @Override
    public void visit(final MethodVisitor pOutput) {
        pOutput.visitInvokeDynamicInsn(this.owner, this.descriptor, this.handle, this.args);
        ReflectionUtils.writeExtras(this, pOutput);
    }

    @Override
    public Tag transform(final Map pInstruction) {
        // The copy shares the bootstrap argument array with this instance, and the label map plays
        // no part.
        return ReflectionUtils.copyExtras(new InvokeInsn(this.owner, this.descriptor, this.handle, this.args), this);
    }
}
