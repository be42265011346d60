/*
 * Collects one field for a class file being written. The constructor turns the name, descriptor,
 * signature and constant value into constant pool indexes of the ClassWriter. The visit methods
 * gather attributes and annotations into linked lists headed by the newest entry. visitEnd writes
 * nothing, so all collected data stays in the public fields.
 */
package miteren;

import miteren.asm.ClassWriter;
import miteren.asm.TypePath;

final class FieldEmitter extends FieldVisitorBase
{

	@Override
	public final void visitEnd()
	{
	}

	@Override
	public final void visitAttribute(ClassFileAttribute attribute)
	{
		// Prepends, so the list runs newest first.
		attribute.next = attributes;
		attributes = attribute;
	}

	@Override
	public final AnnotationVisitorBase visitAnnotation(String annotationDescriptor, boolean visible)
	{
		ByteArrayBuffer outputBuffer;

		// The buffer starts with the descriptor's UTF8 index and a zero short, the spot where the
		// class-file annotation layout keeps the element-value pair count.
		ReflectionUtils.writeShort(ReflectionUtils.writeShort((outputBuffer = new ByteArrayBuffer()), 
				ReflectionUtils.utf8Index(constantPool, annotationDescriptor)), 0);

		// The new writer takes the previous head and becomes the head; visible and invisible
		// annotations stay in separate lists.
		if (visible)
			return visibleAnnotations  = new AnnotationWriter(constantPool, outputBuffer, visibleAnnotations);
		else
			return invisibleAnnotations = new AnnotationWriter(constantPool, outputBuffer, invisibleAnnotations);
	}

	@Override
	public final AnnotationVisitorBase visitTypeAnnotation(int typeRef, TypePath typePath, String annotationDescriptor, boolean visible)
	{

		ByteArrayBuffer outputBuffer = new ByteArrayBuffer();

		// Type annotations put typeRef and the type path ahead of the same descriptor index and
		// zero short.
		ReflectionUtils.writeByte(typeRef, outputBuffer);
		ReflectionUtils.writeTypePath(typePath, outputBuffer);
		ReflectionUtils.writeShort(
				ReflectionUtils.writeShort(outputBuffer, 
						ReflectionUtils.utf8Index(constantPool, annotationDescriptor))
				, 0);

		if (visible)
			return visibleTypeAnnotations  = new AnnotationWriter(constantPool, outputBuffer, visibleTypeAnnotations);
		else
			return invisibleTypeAnnotations = new AnnotationWriter(constantPool, outputBuffer, invisibleTypeAnnotations);
	}

	public FieldEmitter(ClassWriter constantPool, int accessFlags, String name, String descriptor, String signature, 
			Object constantValue)
	{
		this.constantPool = constantPool;
		this.accessFlags = accessFlags;
		this.nameIndex = ReflectionUtils.utf8Index(constantPool, name);
		this.descriptorIndex = ReflectionUtils.utf8Index(constantPool, descriptor);

		// signatureIndex and constantValueIndex stay 0 when their argument is null; constant pool
		// index 0 is never a valid entry, so 0 marks them absent.
		if (signature != null)
			this.signatureIndex = ReflectionUtils.utf8Index(constantPool, signature);
		if (constantValue != null)
		{
			this.constantValueIndex = ReflectionUtils.constantOf(constantPool, constantValue);
		}
	}

	public final ClassWriter constantPool;
	public final int accessFlags;
	public final int nameIndex;
	public final int descriptorIndex;
	public int signatureIndex;
	public int constantValueIndex;
	public ClassFileAttribute attributes;
	public AnnotationWriter visibleAnnotations;
	public AnnotationWriter invisibleAnnotations;
	public AnnotationWriter visibleTypeAnnotations;
	public AnnotationWriter invisibleTypeAnnotations;

}
