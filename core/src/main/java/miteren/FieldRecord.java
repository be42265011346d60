/*
 * Records a visited field. The constructor stores its access flags, name, descriptor, signature
 * and constant value. The visit methods collect attributes and annotations into lists, each
 * created on first use and null until then. Annotation visits return the new entry, so anything
 * visited into it afterwards is kept in this record.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

import miteren.asm.TypePath;

public class FieldRecord
  extends FieldVisitorBase
{
  public List<TypeAnnotationInfo> visibleTypeAnnotations;
  public List<TypeAnnotationInfo> invisibleTypeAnnotations;
  public Object value;
  public List<AnnotationInfo> invisibleAnnotations;
  public String signature;
  public String desc;
  public String name;
  public List<AnnotationInfo> visibleAnnotations;
  public List<ClassFileAttribute> attributes;
  public int access;
  
  /**
   * The fields are already set when the check runs, but only an exact FieldRecord may use this
   * constructor; a subclass calling it gets IllegalStateException and must use the marker-byte
   * constructor.
   */
  public FieldRecord(int access, String name, String desc, String signature, Object value)
  {
    this(access, name, desc, signature, value, (byte)0);
    if (getClass() != FieldRecord.class) {
      throw new IllegalStateException();
    }
  }
  
  public FieldRecord(int access, String name, String desc, String signature, Object value, byte marker)
  {
    this.access = access;
    this.name = name;
    this.desc = desc;
    this.signature = signature;
    this.value = value;
  }
  
  @Override
  public final void visitAttribute(ClassFileAttribute attribute)
  {
    if (this.attributes == null) {
      this.attributes = new ArrayList<>(1);
    }
    this.attributes.add(attribute);
  }
  
  /**
   * There is nothing left to complete here, because each visit has already stored its data.
   */
  @Override
  public final void visitEnd() {}
  
  @Override
  public final AnnotationVisitorBase visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible)
  {
    // The entry is stored before it is returned, so whatever the caller visits into it ends up in
    // this field record.
    TypeAnnotationInfo entry = new TypeAnnotationInfo(typeRef, typePath, desc);
    if (visible)
    {
      if (this.visibleTypeAnnotations == null) {
        this.visibleTypeAnnotations = new ArrayList<>(1);
      }
      this.visibleTypeAnnotations.add(entry);
    }
    else
    {
      if (this.invisibleTypeAnnotations == null) {
        this.invisibleTypeAnnotations = new ArrayList<>(1);
      }
      this.invisibleTypeAnnotations.add(entry);
    }
    return entry;
  }
  
  @Override
  public final AnnotationVisitorBase visitAnnotation(String desc, boolean visible)
  {
    // Plain annotations record only the descriptor; the visible flag picks which list receives the
    // entry.
    AnnotationInfo annotation = new AnnotationInfo(desc);
    if (visible)
    {
      if (this.visibleAnnotations == null) {
        this.visibleAnnotations = new ArrayList<>(1);
      }
      this.visibleAnnotations.add(annotation);
    }
    else
    {
      if (this.invisibleAnnotations == null) {
        this.invisibleAnnotations = new ArrayList<>(1);
      }
      this.invisibleAnnotations.add(annotation);
    }
    return annotation;
  }
}
