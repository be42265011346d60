/*
 * Instruction node for INVOKEDYNAMIC that holds the call-site name, descriptor, bootstrap method
 * handle and bootstrap arguments. accept replays them and then the node's annotations to a
 * MethodVisitor. clone builds a node from the same four values and copies the annotations.
 */
package miteren;

import miteren.asm.Handle;
import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

public final class InvokeDynamicInstruction extends InstructionNode {
    public String desc;
    private String name;
    private Handle bsm;
    private Object[] bsmArgs;

    /**
     * With varargs, callers can list bootstrap arguments directly; an array passed explicitly is
     * stored as that same array.
     */
    public InvokeDynamicInstruction(final String name, final String descriptor, final Handle bootstrapMethodHandle, final Object... bootstrapMethodArguments) {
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
    public InstructionNode clone(final Map clonedLabels) {
        // The clone receives the same handle and argument array references, so a change to an
        // element of that array shows in both nodes.
        return ReflectionUtils.cloneAnnotations(new InvokeDynamicInstruction(this.name, this.desc, this.bsm, this.bsmArgs), this);
    }
}
