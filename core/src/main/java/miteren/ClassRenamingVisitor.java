package miteren;

import miteren.asm.AnnotationVisitor;
import miteren.asm.ClassVisitor;
import miteren.asm.FieldVisitor;
import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;
import miteren.asm.commons.FieldRemapper;
import miteren.asm.commons.MethodRemapper;
import miteren.asm.commons.SimpleRemapper;
import miteren.asm.tree.ClassNode;

/**
 * Class visitor that renames the mapping's source class to target.name in names and descriptors.
 */
final class ClassRenamingVisitor extends ClassVisitor {
    public final LoadTask mapping;
    public final ClassNode target;

    public ClassRenamingVisitor(final LoadTask mapping, final ClassVisitor delegate, final ClassNode target) {
        super(Opcodes.ASM9, delegate);
        this.mapping = mapping;
        this.target = target;
    }

    @Override
    public void visit(final int version, final int access, final String name, final String signature, final String superName, final String[] interfaces) {
        // The incoming class name is dropped and replaced by target.name.
        super.visit(version, access, this.target.name, signature, superName, interfaces);
    }

    @Override
    public AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible) {
        return super.visitAnnotation(names().mapDesc(descriptor), visible);
    }

    @Override
    public void visitInnerClass(final String name, final String outerName, final String innerName, final int access) {
        // Outer and inner names may be null and then stay null.
        super.visitInnerClass(names().map(name), (outerName != null) ? names().map(outerName) : null, (innerName != null) ? names().map(innerName) : null, access);
    }

    @Override
    public MethodVisitor visitMethod(final int access, final String name, final String descriptor, final String signature, final String[] exceptions) {
        // Only the third argument is remapped; the returned method visitor renames the code too.
        return new MethodRemapper(super.visitMethod(access, name, names().mapMethodDesc(descriptor), signature, exceptions), names());
    }

    @Override
    public void visitOuterClass(final String owner, final String name, final String descriptor) {
        // The method name passes through unchanged.
        super.visitOuterClass(names().map(owner), name, descriptor != null ? names().mapMethodDesc(descriptor) : null);
    }

    @Override
    public FieldVisitor visitField(final int access, final String name, final String descriptor, final String signature, final Object value) {
        // Only the third argument is remapped; the returned field visitor renames its annotations.
        return new FieldRemapper(super.visitField(access, name, names().mapDesc(descriptor), signature, value), names());
    }

    /** The mapping's source class (its internal name) renamed to target.name. */
    private SimpleRemapper names() {
        return new SimpleRemapper(this.mapping.sourceFile, this.target.name);
    }
}
