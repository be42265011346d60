package miteren;

import miteren.asm.MethodVisitor;

import java.util.Map;

public final class NamedIntTag extends Tag {
	public String name;
	
	public int value;
	
	@Override public final int getSize() {
		return 13;
	}
	
	@Override public final Tag transform(final Map visitLog) {
		return ReflectionUtils.copyExtras(new NamedIntTag(this.name, this.value), this);
	}
	
	public NamedIntTag(final String name, final int value) {
		super(197);
		
		this.name = name;
		this.value = value;
	}
	
	@Override public final void visit(final MethodVisitor out) {
		out.visitMultiANewArrayInsn(this.name, this.value);
		ReflectionUtils.writeExtras(this, out);
	}
}
