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
 * Class visitor that renames the mapping's source class to remapper.name in names and descriptors.
 */
final class RemappingClassVisitor2 extends ClassVisitor {
    public final LoadTask mapping;
    public final ClassNode remapper;

    public RemappingClassVisitor2(final LoadTask pMapping, final ClassVisitor pClassVisitor, final ClassNode pRemapper) {
        super(Opcodes.ASM9, pClassVisitor);
        this.mapping = pMapping;
        this.remapper = pRemapper;
    }

    @Override
    public void visit(final int pValue, final int pAccess, final String pName, final String pSignature, final String pSuperName, final String[] pInterfaces) {
        // The incoming class name is dropped and replaced by remapper.name.
        super.visit(pValue, pAccess, this.remapper.name, pSignature, pSuperName, pInterfaces);
    }

    @Override
    public AnnotationVisitor visitAnnotation(final String pClzAttribute, final boolean pAccess) {
        return super.visitAnnotation(names().mapDesc(pClzAttribute), pAccess);
    }

    @Override
    public void visitInnerClass(final String pSignature, final String pOwner, final String pName, final int pAccess) {
        // Outer and inner names may be null and then stay null.
        super.visitInnerClass(names().map(pSignature), (pOwner != null) ? names().map(pOwner) : null, (pName != null) ? names().map(pName) : null, pAccess);
    }

    @Override
    public MethodVisitor visitMethod(final int pValue, final String pVarInsnNode, final String pMethodInsnNode, final String pAccess, final String[] pInterfaces) {
        // Only the third argument is remapped; the returned method visitor renames the code too.
        return new MethodRemapper(super.visitMethod(pValue, pVarInsnNode, names().mapMethodDesc(pMethodInsnNode), pAccess, pInterfaces), names());
    }

    @Override
    public void visitOuterClass(final String pSignature, final String pName, final String pDimensions) {
        // The method name passes through unchanged.
        super.visitOuterClass(names().map(pSignature), pName, pDimensions != null ? names().mapMethodDesc(pDimensions) : null);
    }

    @Override
    public FieldVisitor visitField(final int pAccess, final String pOwner, final String pName, final String pDesc, final Object pValue) {
        // Only the third argument is remapped; the returned field visitor renames its annotations.
        return new FieldRemapper(super.visitField(pAccess, pOwner, names().mapDesc(pName), pDesc, pValue), names());
    }

    /** The mapping's source class (its internal name) renamed to remapper.name. */
    private SimpleRemapper names() {
        return new SimpleRemapper(this.mapping.sourceFile, this.remapper.name);
    }
}
