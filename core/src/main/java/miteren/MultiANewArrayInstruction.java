/*
 * Instruction node for the MULTIANEWARRAY opcode, holding an array descriptor and a dimension
 * count. clone builds a new node from the same two fields and copies annotations onto it through
 * ReflectionUtils. accept replays the instruction to a MethodVisitor first and its annotations
 * second, so the annotations follow the instruction they belong to.
 */
package miteren;

import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

public final class MultiANewArrayInstruction extends InstructionNode {
	public String desc;
	
	public int dims;
	
	@Override public final int getType() {
		return AbstractInsnNode.MULTIANEWARRAY_INSN;
	}
	
	@Override public final InstructionNode clone(final Map clonedLabels) {
		return ReflectionUtils.cloneAnnotations(new MultiANewArrayInstruction(this.desc, this.dims), this);
	}
	
	public MultiANewArrayInstruction(final String desc, final int dims) {
		super(Opcodes.MULTIANEWARRAY);
		
		this.desc = desc;
		this.dims = dims;
	}
	
	@Override public final void accept(final MethodVisitor methodVisitor) {
		methodVisitor.visitMultiANewArrayInsn(this.desc, this.dims);
		ReflectionUtils.acceptAnnotations(this, methodVisitor);
	}
}
