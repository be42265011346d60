/*
 * Instruction node for IINC, which adds a constant increment to an int local variable. accept
 * replays it and then its annotations to a MethodVisitor, and clone copies the variable index, the
 * increment and the annotations.
 */
package miteren;

import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

public final class IincInstruction extends InstructionNode {
    public int var;
    private int incr;

    public IincInstruction(final int varIndex, final int incr) {
        super(Opcodes.IINC);
        this.var = varIndex;
        this.incr = incr;
    }

    @Override
    public void accept(final MethodVisitor methodVisitor) {
        methodVisitor.visitIincInsn(this.var, this.incr);
        ReflectionUtils.acceptAnnotations(this, methodVisitor);
    }

    @Override
    public int getType() {
        return AbstractInsnNode.IINC_INSN;
    }

    @Override
    public InstructionNode clone(final Map clonedLabels) {
        return ReflectionUtils.cloneAnnotations(new IincInstruction(this.var, this.incr), this);
    }
}
