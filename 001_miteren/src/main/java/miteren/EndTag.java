package miteren;

import miteren.asm.MethodVisitor;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

public final class EndTag extends Tag { public EndTag(final int opcode) {super(opcode);}
	@Override public final Tag clone(final Map clonedLabels) {
		return ReflectionUtils.cloneAnnotations(new EndTag(this.opcode), this);
	}
	
	@Override public final int getType() {
		return AbstractInsnNode.INSN;
	}
	
	@Override public final void accept(final MethodVisitor methodVisitor) {
		methodVisitor.visitInsn(opcode);
		ReflectionUtils.acceptAnnotations(this, methodVisitor);
	}
}
