/*
 * Base annotation visitor that passes every visit call on to the chained delegate av, and does
 * nothing when av is null. In that case visitArray and visitAnnotation return null. Subclasses
 * override single calls, and can reassign av to send the stream somewhere else.
 */
package miteren;

import miteren.asm.Opcodes;

public abstract class AnnotationVisitorBase
{
  public final int api;
  /**
   * Left mutable so that subclasses can swap the delegate between calls.
   */
  public AnnotationVisitorBase av;
  
  public AnnotationVisitorBase(int api)
  {
    this(api, null);
  }
  
  public AnnotationVisitorBase(int api, AnnotationVisitorBase annotationVisitor)
  {
    // Only the listed api levels are accepted; any other value throws IllegalArgumentException.
    if ((api != Opcodes.ASM6) && (api != Opcodes.ASM5) && (api != Opcodes.ASM4) && (api != 17235968)) {
      throw new IllegalArgumentException();
    }
    this.api = api;
    this.av = annotationVisitor;
  }
  
  public void visit(String name, Object value)
  {
    if (this.av != null) {
      this.av.visit(name, value);
    }
  }
  
  public void visitEnum(String name, String desc, String value)
  {
    if (this.av != null) {
      this.av.visitEnum(name, desc, value);
    }
  }
  
  public AnnotationVisitorBase visitArray(String name)
  {
    if (this.av != null) {
      return this.av.visitArray(name);
    }
    return null;
  }
  
  public AnnotationVisitorBase visitAnnotation(String name, String desc)
  {
    if (this.av != null) {
      return this.av.visitAnnotation(name, desc);
    }
    return null;
  }
  
  public void visitEnd()
  {
    if (this.av != null) {
      this.av.visitEnd();
    }
  }
}
