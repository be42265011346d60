package miteren;

import miteren.asm.MethodVisitor;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

/**
 * An instruction with one int operand, such as BIPUSH or NEWARRAY.
 */
public final class IntInstruction extends InstructionNode
{
    public int operand;
    
    @Override
    public final int getType()
    {
        return AbstractInsnNode.INT_INSN;
    }
    
    @Override
    public final void accept (final MethodVisitor methodVisitor)
    {
        // The opcode and operand are visited before any annotations.
        methodVisitor.visitIntInsn(this.opcode, this.operand);
        ReflectionUtils.acceptAnnotations(this, methodVisitor);
    }
    
    public IntInstruction (final int opcode, final int operand)
    {
        super(opcode);
        this.operand = operand;
    }
    
    /**
     * The map is ignored. The copy keeps the opcode, the operand and the annotations.
     */
    @Override
    public final InstructionNode clone (final Map clonedLabels)
    {
        return ReflectionUtils.cloneAnnotations(new IntInstruction(this.opcode, this.operand), this);
    }
}
