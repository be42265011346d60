package miteren;

import java.util.ArrayList;
import java.util.List;

// Until finish() is called, annotations and attributes are buffered in lists instead of being passed on.
final class DeferredVisitor extends ClassVisitorBase implements ClassVisitorHook {
  private static boolean assertionsOff = !DeobfContext.class.desiredAssertionStatus();
  public final DeobfClassVisitor owner;
  public DeferredVisitor(DeobfClassVisitor owner) {
    this.owner = owner;
  }
  public String descriptor;
  public String superName;
  private SideAnnotationVisitor nested;
  public int accessFlags;
  public List fields;
  public String signature;
  public boolean ended;
  public Object valueHolder;
  public List methods;
  public List innerClasses;
  public List annotations;
  public List invisibleAnnotations;

  /**
   * ended must be set before the reset so later visits bypass the buffers and go to super.
   */
  @Override public final void finish() {
    ended = true;
    DeobfHelper.resetFieldEntry(this);
  }

  /**
   * Returns null when no delegate is attached, for example after flush().
   */
  @Override public final AnnotationVisitorBase getAnnotationVisitor(String descriptor, boolean visible) {
    DeobfHelper.linkFieldEntry(this);
    return delegate != null ? delegate.openAnnotation(descriptor, visible) : null;
  }
  @Override public final void flush() {
    DeobfHelper.linkFieldEntry(this);
    super.flush();
    // Cleared after flushing so the delegate gets nothing more from this visitor.
    delegate = null;
  }

  /**
   * Before finish() the attribute is only stored in fields and not passed on.
   */
  @Override public final void accept(Direction attribute) {
    if (!ended) {
      if (fields == null) {
        fields = new ArrayList();
      }
      fields.add(attribute);
      return;
    }
    super.accept(attribute);
  }
  @Override public final AnnotationVisitorBase openAnnotation(String descriptor, boolean visible) {
    // Annotations matching the version string always go to one reused SideAnnotationVisitor and
    // are never buffered; before finish() only.
    if (visible && descriptor.equals(DeobfHelper.getVersionString())) {
      if (!assertionsOff) {
        if (ended) {
          throw new AssertionError();
        }
      }
      if (nested == null) {
        nested = new SideAnnotationVisitor(this);
      }
      DeobfHelper.setNameAndFlag(nested, descriptor, visible);
      return nested;
    }
    // Buffered by visibility: visible ones go into methods, invisible ones into innerClasses.
    if (!ended) {
      AnnotationInfo annotation = new AnnotationInfo(descriptor);
      if (visible) {
        if (methods == null) {
          methods = new ArrayList();
        }
        methods.add(annotation);
      } else {
        if (innerClasses == null) {
          innerClasses = new ArrayList();
        }
        innerClasses.add(annotation);
      }
      return annotation;
    }
    return super.openAnnotation(descriptor, visible);
  }
  /**
   * Type annotations are buffered the same way: visible into annotations, invisible into
   * invisibleAnnotations.
   */
  @Override public final AnnotationVisitorBase visitAnnotationOf(int typeRef, TypeAnnotationPath typePath, String descriptor, boolean visible) {
    if (!ended) {
      MethodEntry entry = new MethodEntry(typeRef, typePath, descriptor);
      if (visible) {
        if (annotations == null) {
          annotations = new ArrayList();
        }
        annotations.add(entry);
      } else {
        if (invisibleAnnotations == null) {
          invisibleAnnotations = new ArrayList();
        }
        invisibleAnnotations.add(entry);
      }
      return entry;
    }
    return super.visitAnnotationOf(typeRef, typePath, descriptor, visible);
  }
}
