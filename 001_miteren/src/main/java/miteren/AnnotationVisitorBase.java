package miteren;

/**
 * Forwards every call to the delegate when one is set. Without one, visits are dropped and nested
 * visitors come back null.
 */
public abstract class AnnotationVisitorBase
{
  public final int api;
  public AnnotationVisitorBase delegate;
  
  public AnnotationVisitorBase(int api)
  {
    this(api, null);
  }
  
  public AnnotationVisitorBase(int api, AnnotationVisitorBase delegate)
  {
    // Only these four API values are accepted; any other throws IllegalArgumentException.
    if ((api != 393216) && (api != 327680) && (api != 262144) && (api != 17235968)) {
      throw new IllegalArgumentException();
    }
    this.api = api;
    this.delegate = delegate;
  }
  
  public void visit(String name, Object value)
  {
    if (this.delegate != null) {
      this.delegate.visit(name, value);
    }
  }
  
  public void visitEnum(String name, String desc, String value)
  {
    if (this.delegate != null) {
      this.delegate.visitEnum(name, desc, value);
    }
  }
  
  public AnnotationVisitorBase visitAnnotation(String name)
  {
    if (this.delegate != null) {
      return this.delegate.visitAnnotation(name);
    }
    // Null tells the caller to skip the nested annotation's values.
    return null;
  }
  
  public AnnotationVisitorBase visitArray(String name, String desc)
  {
    if (this.delegate != null) {
      return this.delegate.visitArray(name, desc);
    }
    return null;
  }
  
  public void visitEnd()
  {
    if (this.delegate != null) {
      this.delegate.visitEnd();
    }
  }
}
