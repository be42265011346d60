package miteren;

/**
 * Annotation visitor that reports every visit to a tracker before passing it on to the wrapped visitor.
 * Nested annotation and array visits are wrapped the same way.
 */
public final class TeeAnnotationVisitor extends AnnotationVisitorBase {
    private AnnotationVisitorBase tracker;

    public TeeAnnotationVisitor(final AnnotationVisitorBase annotationVisitor, final AnnotationVisitorBase tracker) {
        // 17235968 is the ASM7 experimental API value.
        super(17235968, annotationVisitor);

        this.tracker = tracker;
    }

    @Override
    public void visit(final String name, final Object value) {
        // The tracker sees each value first, then the wrapped visitor.
        this.tracker.visit(name, value);
        super.visit(name, value);
    }

    @Override
    public AnnotationVisitorBase visitArray(final String name) {
        // The tracker's nested visitor is paired with the wrapped visitor's nested one.
        final AnnotationVisitorBase nestedTracker = this.tracker.visitArray(name);

        return new TeeAnnotationVisitor(super.visitArray(name), nestedTracker);
    }

    @Override
    public AnnotationVisitorBase visitAnnotation(final String name, final String desc) {
        final AnnotationVisitorBase nestedTracker = this.tracker.visitAnnotation(name, desc);

        return new TeeAnnotationVisitor(super.visitAnnotation(name, desc), nestedTracker);
    }

    @Override
    public void visitEnum(final String name, final String desc, final String value) {
        this.tracker.visitEnum(name, desc, value);
        super.visitEnum(name, desc, value);
    }

    @Override
    public void visitEnd() {
        // visitEnd goes only to the wrapped visitor; the tracker is not told.
        super.visitEnd();
    }}
