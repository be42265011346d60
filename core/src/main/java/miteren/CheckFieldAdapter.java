/*
 * Validates each call on a field visitor before forwarding it to the wrapped FieldVisitor. Every
 * override first passes this adapter to ReflectionUtils.checkVisitEndNotCalled, then checks its
 * own arguments: a null attribute, a type reference sort other than FIELD, or an annotation
 * descriptor checked at class-file level V1_5. Annotation visits hand back the delegate's visitor
 * wrapped in a CheckAnnotationAdapter, so nested values are checked too. visitEnd sets
 * visitEndCalled before forwarding, so visitEnd counts as the last call.
 */
package miteren;

import miteren.asm.AnnotationVisitor;
import miteren.asm.Attribute;
import miteren.asm.FieldVisitor;
import miteren.asm.Opcodes;
import miteren.asm.TypePath;
import miteren.asm.util.CheckAnnotationAdapter;

public final class CheckFieldAdapter extends FieldVisitor {
	/**
	 * Set only by visitEnd; every override here calls checkVisitEndNotCalled before doing anything
	 * else.
	 */
	public boolean visitEndCalled;
	
	public CheckFieldAdapter(final int api, final FieldVisitor fieldVisitor) {
		super(api, fieldVisitor);
	}
	
	@Override public final void visitAttribute(final Attribute attr) {
		ReflectionUtils.checkVisitEndNotCalled(this);
		
		if (attr == null) {
			throw new IllegalArgumentException("Invalid attribute (must not be null)");
		}
		
		super.visitAttribute(attr);
	}
	
	@Override public final AnnotationVisitor visitTypeAnnotation(final int typeRef, final TypePath typePath, final String descriptor, final boolean visible) {
		ReflectionUtils.checkVisitEndNotCalled(this);
		
		// only field type references are accepted here
		final int sort;
		// The sort is the top byte of the reference value, e.g. 0x13000000 >>> 24 gives 0x13.
		if ((sort = new TypeReference(typeRef).value >>> 24) != miteren.asm.TypeReference.FIELD) {
			throw new IllegalArgumentException("Invalid type reference sort 0x" + Integer.toHexString(sort));
		}
		
		ReflectionUtils.checkTypeRef(typeRef);
		
		ReflectionUtils.checkDescriptor(Opcodes.V1_5, descriptor);
		
		return new CheckAnnotationAdapter(super.visitTypeAnnotation(typeRef, typePath, descriptor, visible));
	}
	
	@Override public final AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible) {
		ReflectionUtils.checkVisitEndNotCalled(this);
		
		ReflectionUtils.checkDescriptor(Opcodes.V1_5, descriptor);
		
		return new CheckAnnotationAdapter(super.visitAnnotation(descriptor, visible));
	}
	
	@Override public final void visitEnd() {
		ReflectionUtils.checkVisitEndNotCalled(this);
		
		this.visitEndCalled = true;
		super.visitEnd();
	}
}
