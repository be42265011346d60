package miteren;

import miteren.asm.MethodVisitor;

import java.util.Map;

public final class EndTag extends Tag { public EndTag(final int opcode) {super(opcode);}
	@Override public final Tag transform(final Map visitLog) {
		return ReflectionUtils.copyExtras(new EndTag(this.order), this);
	}
	
	@Override public final int getSize() {
		return 0;
	}
	
	@Override public final void visit(final MethodVisitor out) {
		out.visitInsn(order);
		ReflectionUtils.writeExtras(this, out);
	}
}
