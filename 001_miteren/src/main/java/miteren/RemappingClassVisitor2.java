package miteren;

/**
 * Class visitor that rewrites names and descriptors through the mapping, using remapper.className
 * as the context class for every lookup.
 */
final class RemappingClassVisitor2 extends ClassData {
    public final LoadTask mapping;
    public final RuleContext remapper;

    public RemappingClassVisitor2(final LoadTask pMapping, final ClassData pClassVisitor, final RuleContext pRemapper) {
        // 393216 is the ASM6 API value.
        super(393216, pClassVisitor);
        this.mapping = pMapping;
        this.remapper = pRemapper;
    }

    @Override
    public void visit(final int pValue, final int pAccess, final String pName, final String pSignature, final String pSuperName, final String[] pInterfaces) {
        // The incoming class name is dropped and replaced by remapper.className.
        super.visit(pValue, pAccess, this.remapper.className, pSignature, pSuperName, pInterfaces);
    }

    @Override
    public AnnotationVisitorBase visitAnnotation(final String pClzAttribute, final boolean pAccess) {
        return super.visitAnnotation(ReflectionUtils.remapType(this.mapping, pClzAttribute, this.remapper.className), pAccess);
    }

    @Override
    public void visitInnerClass(final String pSignature, final String pOwner, final String pName, final int pAccess) {
        // Outer and inner names may be null and then stay null.
        super.visitInnerClass(ReflectionUtils.remapName(this.mapping, pSignature, this.remapper.className), (pOwner != null) ? ReflectionUtils.remapName(this.mapping, pOwner, this.remapper.className) : null, (pName != null) ? ReflectionUtils.remapName(this.mapping, pName, this.remapper.className) : null, pAccess);
    }

    @Override
    public TagWriter visitMethod(final int pValue, final String pVarInsnNode, final String pMethodInsnNode, final String pAccess, final String[] pInterfaces) {
        // Only the third argument is remapped; the returned method visitor is wrapped in a
        // ReflectionUtils tied to this visitor.
        return new ReflectionUtils(this, super.visitMethod(pValue, pVarInsnNode, ReflectionUtils.remapDescriptor(this.mapping, pMethodInsnNode, this.remapper.className), pAccess, pInterfaces));
    }

    @Override
    public void visitOuterClass(final String pSignature, final String pName, final String pDimensions) {
        // The method name passes through unchanged.
        super.visitOuterClass(ReflectionUtils.remapName(this.mapping, pSignature, this.remapper.className), pName, ReflectionUtils.remapType(this.mapping, pDimensions, this.remapper.className));
    }

    @Override
    public ClassVisitorBase visitField(final int pAccess, final String pOwner, final String pName, final String pDesc, final Object pValue) {
        // Only the third argument is remapped; the wrapper ties the field visitor back to this
        // class visitor.
        return new RemappingFieldVisitor(this, super.visitField(pAccess, pOwner, ReflectionUtils.remapDescriptor(this.mapping, pName, this.remapper.className), pDesc, pValue));
    }
}
