package miteren;

/**
 * Annotation visitor that reports every visit to a tracker before passing it on to the wrapped visitor.
 * Nested annotation and array visits are wrapped the same way.
 */
public final class FrameTrackingVisitor extends AnnotationVisitorBase {
    private AnnotationVisitorBase delegate2;

    public FrameTrackingVisitor(final AnnotationVisitorBase delegate0, final AnnotationVisitorBase delegate2) {
        // 17235968 is the ASM7 experimental API value.
        super(17235968, delegate0);

        this.delegate2 = delegate2;
    }

    @Override
    public void visit(final String name, final Object value) {
        // The tracker sees each value first, then the wrapped visitor.
        this.delegate2.visit(name, value);
        super.visit(name, value);
    }

    @Override
    public AnnotationVisitorBase visitAnnotation(final String name) {
        // The tracker's nested visitor is paired with the wrapped visitor's nested one.
        final AnnotationVisitorBase delegate2 = this.delegate2.visitAnnotation(name);

        return new FrameTrackingVisitor(super.visitAnnotation(name), delegate2);
    }

    @Override
    public AnnotationVisitorBase visitArray(final String name, final String desc) {
        final AnnotationVisitorBase delegate2 = this.delegate2.visitArray(name, desc);

        return new FrameTrackingVisitor(super.visitArray(name, desc), delegate2);
    }

    @Override
    public void visitEnum(final String name, final String desc, final String value) {
        this.delegate2.visitEnum(name, desc, value);
        super.visitEnum(name, desc, value);
    }

    @Override
    public void visitEnd() {
        // visitEnd goes only to the wrapped visitor; the tracker is not told.
        super.visitEnd();
    }}
