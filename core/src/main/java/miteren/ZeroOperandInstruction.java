/*
 * Instruction node for an opcode with no operands. clone copies the opcode and annotations into a
 * new node. accept emits visitInsn with the opcode, then replays the annotations through
 * ReflectionUtils.
 */
package miteren;

import miteren.asm.MethodVisitor;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

public final class ZeroOperandInstruction extends InstructionNode { public ZeroOperandInstruction(final int opcode) {super(opcode);}
	@Override public final InstructionNode clone(final Map clonedLabels) {
		return ReflectionUtils.cloneAnnotations(new ZeroOperandInstruction(this.opcode), this);
	}
	
	@Override public final int getType() {
		return AbstractInsnNode.INSN;
	}
	
	@Override public final void accept(final MethodVisitor methodVisitor) {
		methodVisitor.visitInsn(opcode);
		ReflectionUtils.acceptAnnotations(this, methodVisitor);
	}
}
