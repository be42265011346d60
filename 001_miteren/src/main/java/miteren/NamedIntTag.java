package miteren;

import miteren.asm.MethodVisitor;

import java.util.Map;

public final class NamedIntTag extends Tag {
	public String desc;
	
	public int dims;
	
	@Override public final int getType() {
		return 13;
	}
	
	@Override public final Tag clone(final Map clonedLabels) {
		return ReflectionUtils.cloneAnnotations(new NamedIntTag(this.desc, this.dims), this);
	}
	
	public NamedIntTag(final String desc, final int dims) {
		super(197);
		
		this.desc = desc;
		this.dims = dims;
	}
	
	@Override public final void accept(final MethodVisitor methodVisitor) {
		methodVisitor.visitMultiANewArrayInsn(this.desc, this.dims);
		ReflectionUtils.acceptAnnotations(this, methodVisitor);
	}
}
