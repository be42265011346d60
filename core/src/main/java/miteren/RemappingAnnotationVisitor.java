/*
 * Passes annotation visits through a Remapper before forwarding: values go through mapValue, enum
 * and nested annotation descriptors through mapDesc, and names pass unchanged. Nested annotation
 * and array visitors from the delegate are wrapped again so remapping reaches the whole tree; a
 * null from the delegate comes back as null.
 */
package miteren;

import miteren.asm.commons.Remapper;

public final class RemappingAnnotationVisitor extends AnnotationVisitorBase {
	private Remapper remapper;
	
	public RemappingAnnotationVisitor(final int api, final AnnotationVisitorBase annotationVisitor, final Remapper remapper) {
		super(api, annotationVisitor);
		
		this.remapper = remapper;
	}
	
	@Override public final void visit(final String name, final Object value) {
		super.visit(name, this.remapper.mapValue(value));
	}
	
	@Override public final void visitEnum(final String name, final String descriptor, final String value) {
		super.visitEnum(name, this.remapper.mapDesc(descriptor), value);
	}
	
	@Override public final AnnotationVisitorBase visitAnnotation(final String name, final String descriptor) {
		AnnotationVisitorBase annotationVisitor;
		if ((annotationVisitor = super.visitAnnotation(name, this.remapper.mapDesc(descriptor))) == null) {
			return null;
		}
		
		// If the delegate returns this adapter's own target, this adapter is returned instead of a
		// second wrapper around it.
		if (annotationVisitor == this.av) {
			return this;
		}
		
		return new RemappingAnnotationVisitor(this.api, annotationVisitor, this.remapper);
	}
	
	@Override public final AnnotationVisitorBase visitArray(final String name) {
		AnnotationVisitorBase annotationVisitor;
		if ((annotationVisitor = super.visitArray(name)) == null) {
			return null;
		}
		
		if (annotationVisitor == this.av) {
			return this;
		}
		
		return new RemappingAnnotationVisitor(this.api, annotationVisitor, this.remapper);
	}
}
