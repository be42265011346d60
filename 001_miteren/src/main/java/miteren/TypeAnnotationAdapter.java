package miteren;

public final class TypeAnnotationAdapter extends ClassVisitorBase {
	public boolean ended;
	
	public TypeAnnotationAdapter(final int api, final ClassVisitorBase visitor) {
		super(api, visitor);
	}
	
	@Override public final void visitAttribute(final Direction attr) {
		ReflectionUtils.checkState(this);
		
		if (attr == null) {
			throw new IllegalArgumentException("Invalid attribute (must not be null)");
		}
		
		super.visitAttribute(attr);
	}
	
	@Override public final AnnotationVisitorBase visitTypeAnnotation(final int typeRef, final TypePath typePath, final String descriptor, final boolean visible) {
		ReflectionUtils.checkState(this);
		
		// only sort 0x13 is accepted here
		final int sort;
		if ((sort = new TypeReference(typeRef).value >>> 24) != 0x13) {
			throw new IllegalArgumentException("Invalid type reference sort 0x" + Integer.toHexString(sort));
		}
		
		ReflectionUtils.checkTypeRef(typeRef);
		
		ReflectionUtils.checkDescriptor(49, descriptor);
		
		return new AnnotationVisitorWrapper(super.visitTypeAnnotation(typeRef, typePath, descriptor, visible));
	}
	
	@Override public final AnnotationVisitorBase visitAnnotation(final String descriptor, final boolean visible) {
		ReflectionUtils.checkState(this);
		
		ReflectionUtils.checkDescriptor(49, descriptor);
		
		return new AnnotationVisitorWrapper(super.visitAnnotation(descriptor, visible));
	}
	
	@Override public final void visitEnd() {
		ReflectionUtils.checkState(this);
		
		this.ended = true;
		super.visitEnd();
	}
}
