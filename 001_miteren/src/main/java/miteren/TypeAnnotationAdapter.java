package miteren;

import miteren.asm.AnnotationVisitor;
import miteren.asm.Attribute;
import miteren.asm.FieldVisitor;
import miteren.asm.TypePath;
import miteren.asm.util.CheckAnnotationAdapter;

public final class TypeAnnotationAdapter extends FieldVisitor {
	public boolean ended;
	
	public TypeAnnotationAdapter(final int api, final FieldVisitor visitor) {
		super(api, visitor);
	}
	
	@Override public final void visitAttribute(final Attribute attr) {
		ReflectionUtils.checkState(this);
		
		if (attr == null) {
			throw new IllegalArgumentException("Invalid attribute (must not be null)");
		}
		
		super.visitAttribute(attr);
	}
	
	@Override public final AnnotationVisitor visitTypeAnnotation(final int typeRef, final TypePath typePath, final String descriptor, final boolean visible) {
		ReflectionUtils.checkState(this);
		
		// only sort 0x13 is accepted here
		final int sort;
		if ((sort = new TypeReference(typeRef).value >>> 24) != 0x13) {
			throw new IllegalArgumentException("Invalid type reference sort 0x" + Integer.toHexString(sort));
		}
		
		ReflectionUtils.checkTypeRef(typeRef);
		
		ReflectionUtils.checkDescriptor(49, descriptor);
		
		return new CheckAnnotationAdapter(super.visitTypeAnnotation(typeRef, typePath, descriptor, visible));
	}
	
	@Override public final AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible) {
		ReflectionUtils.checkState(this);
		
		ReflectionUtils.checkDescriptor(49, descriptor);
		
		return new CheckAnnotationAdapter(super.visitAnnotation(descriptor, visible));
	}
	
	@Override public final void visitEnd() {
		ReflectionUtils.checkState(this);
		
		this.ended = true;
		super.visitEnd();
	}
}
