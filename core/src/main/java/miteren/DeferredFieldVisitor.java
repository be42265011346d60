package miteren;

import java.util.ArrayList;
import java.util.List;

import miteren.asm.AnnotationVisitor;
import miteren.asm.Attribute;
import miteren.asm.FieldVisitor;
import miteren.asm.Opcodes;
import miteren.asm.TypePath;
import miteren.asm.tree.AnnotationNode;
import miteren.asm.tree.TypeAnnotationNode;

// Until finish() is called, annotations and attributes are buffered in lists instead of being passed on.
final class DeferredFieldVisitor extends FieldVisitor implements DeferredMemberVisitor {
  private static boolean assertionsOff = !DeferredFieldVisitor.class.desiredAssertionStatus();
  public final SideOnlyStripper owner;
  public DeferredFieldVisitor(SideOnlyStripper owner) {
    super(Opcodes.ASM9);
    this.owner = owner;
  }
  final void setDelegate(FieldVisitor visitor) {
    fv = visitor;
  }
  public String name;
  public String desc;
  private SideAnnotationVisitor sideAnnotationVisitor;
  public int access;
  public List attrs;
  public String signature;
  public boolean ended;
  public Object value;
  public List visibleAnnotations;
  public List invisibleAnnotations;
  public List visibleTypeAnnotations;
  public List invisibleTypeAnnotations;

  /**
   * ended must be set before the reset so later visits bypass the buffers and go to super.
   */
  @Override public final void finish() {
    ended = true;
    owner.stripped = true;
    DeobfHelper.resetFieldEntry(this);
  }

  /**
   * Returns null when no delegate is attached, for example after visitEnd().
   */
  @Override public final AnnotationVisitor getAnnotationVisitor(String descriptor, boolean visible) {
    DeobfHelper.linkFieldEntry(this);
    return fv != null ? fv.visitAnnotation(descriptor, visible) : null;
  }
  @Override public final void visitEnd() {
    DeobfHelper.linkFieldEntry(this);
    super.visitEnd();
    // Cleared after the end so the delegate gets nothing more from this visitor.
    fv = null;
  }

  /**
   * Before finish() the attribute is only stored in attrs and not passed on.
   */
  @Override public final void visitAttribute(Attribute attribute) {
    if (!ended) {
      if (attrs == null) {
        attrs = new ArrayList();
      }
      attrs.add(attribute);
      return;
    }
    super.visitAttribute(attribute);
  }
  @Override public final AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
    // Annotations matching the version string always go to one reused SideAnnotationVisitor and
    // are never buffered; before finish() only.
    if (visible && descriptor.equals(DeobfHelper.getSideOnlyDescriptor())) {
      if (!assertionsOff) {
        if (ended) {
          throw new AssertionError();
        }
      }
      if (sideAnnotationVisitor == null) {
        sideAnnotationVisitor = new SideAnnotationVisitor(this);
      }
      DeobfHelper.setDescriptorAndVisible(sideAnnotationVisitor, descriptor, visible);
      return sideAnnotationVisitor;
    }
    // Buffered by visibility: visible ones go into visibleAnnotations, invisible ones into invisibleAnnotations.
    if (!ended) {
      AnnotationNode annotation = new AnnotationNode(descriptor);
      if (visible) {
        if (visibleAnnotations == null) {
          visibleAnnotations = new ArrayList();
        }
        visibleAnnotations.add(annotation);
      } else {
        if (invisibleAnnotations == null) {
          invisibleAnnotations = new ArrayList();
        }
        invisibleAnnotations.add(annotation);
      }
      return annotation;
    }
    return super.visitAnnotation(descriptor, visible);
  }
  /**
   * Type annotations are buffered the same way: visible into visibleTypeAnnotations, invisible into
   * invisibleTypeAnnotations.
   */
  @Override public final AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible) {
    if (!ended) {
      TypeAnnotationNode entry = new TypeAnnotationNode(typeRef, typePath, descriptor);
      if (visible) {
        if (visibleTypeAnnotations == null) {
          visibleTypeAnnotations = new ArrayList();
        }
        visibleTypeAnnotations.add(entry);
      } else {
        if (invisibleTypeAnnotations == null) {
          invisibleTypeAnnotations = new ArrayList();
        }
        invisibleTypeAnnotations.add(entry);
      }
      return entry;
    }
    return super.visitTypeAnnotation(typeRef, typePath, descriptor, visible);
  }
}
