package miteren;

import miteren.asm.commons.Remapper;

public final class FilteringAnnotationVisitor extends AnnotationVisitorBase {
	private Remapper remapper;
	
	public FilteringAnnotationVisitor(final int api, final AnnotationVisitorBase visitor, final Remapper remapper) {
		super(api, visitor);
		
		this.remapper = remapper;
	}
	
	@Override public final void visit(final String name, final Object value) {
		super.visit(name, this.remapper.mapValue(value));
	}
	
	@Override public final void visitEnum(final String name, final String descriptor, final String value) {
		super.visitEnum(name, this.remapper.mapDesc(descriptor), value);
	}
	
	@Override public final AnnotationVisitorBase visitArray(final String name, final String descriptor) {
		AnnotationVisitorBase ret;
		if ((ret = super.visitArray(name, this.remapper.mapDesc(descriptor))) == null) {
			return null;
		}
		
		if (ret == this.delegate) {
			return this;
		}
		
		return new FilteringAnnotationVisitor(this.api, ret, this.remapper);
	}
	
	@Override public final AnnotationVisitorBase visitAnnotation(final String name) {
		AnnotationVisitorBase ret;
		if ((ret = super.visitAnnotation(name)) == null) {
			return null;
		}
		
		if (ret == this.delegate) {
			return this;
		}
		
		return new FilteringAnnotationVisitor(this.api, ret, this.remapper);
	}
}
