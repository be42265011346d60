package miteren;

import java.util.ArrayList;
import java.util.List;

import miteren.asm.Opcodes;

/**
 * Values go into one flat list. When desc is set, each value is preceded by its element name, so
 * entries alternate name, value.
 */
public class AnnotationInfo extends AnnotationVisitorBase {
  public String desc;
  public List values;
  public AnnotationInfo(String descriptor) {
    this(Opcodes.ASM6, descriptor);
    // Only the exact class is allowed through this constructor; subclasses throw.
    if (this.getClass() != AnnotationInfo.class) {
      throw new IllegalStateException();
    }
  }
  public AnnotationInfo(int api, String descriptor) {
    super(Opcodes.ASM6);
    this.desc = descriptor;
  }
  public AnnotationInfo(List values) {
    super(Opcodes.ASM6);
    this.values = values;
  }

  @Override public final void visit(String name, Object value) {
    if (this.values == null) {
      // Capacity 2 fits one name, value pair; 1 fits a bare value.
      this.values = new ArrayList(this.desc != null ? 2 : 1);
    }
    if (this.desc != null) {
      this.values.add(name);
    }
    // Primitive arrays are stored as lists, not as the raw arrays.
    if (value instanceof byte[]) {
      this.values.add(ReflectionUtils.asList((byte[]) value));
    } else if (value instanceof boolean[]) {
      this.values.add(ReflectionUtils.asList((boolean[]) value));
    } else if (value instanceof short[]) {
      this.values.add(ReflectionUtils.asList((short[]) value));
    } else if (value instanceof char[]) {
      this.values.add(ReflectionUtils.asList((char[]) value));
    } else if (value instanceof int[]) {
      this.values.add(ReflectionUtils.asList((int[]) value));
    } else if (value instanceof long[]) {
      this.values.add(ReflectionUtils.asList((long[]) value));
    } else if (value instanceof float[]) {
      this.values.add(ReflectionUtils.asList((float[]) value));
    } else if (value instanceof double[]) {
      this.values.add(ReflectionUtils.asList((double[]) value));
    } else {
      this.values.add(value);
    }
  }

  @Override public final void visitEnd() {}
  @Override public final void visitEnum(String name, String descriptor, String value) {
    if (this.values == null) {
      this.values = new ArrayList(this.desc != null ? 2 : 1);
    }
    if (this.desc != null) {
      this.values.add(name);
    }
    // Enum constants are stored as a two-element array: type descriptor, then value.
    this.values.add(new String[] { descriptor, value });
  }
  @Override public final AnnotationVisitorBase visitArray(String name) {
    if (this.values == null) {
      this.values = new ArrayList(this.desc != null ? 2 : 1);
    }
    if (this.desc != null) {
      this.values.add(name);
    }
    List array;
    // An array value (see AnnotationWriter) is stored as a plain list, filled by the returned visitor.
    this.values.add(array = new ArrayList());
    return new AnnotationInfo(array);
  }
  @Override public final AnnotationVisitorBase visitAnnotation(String name, String descriptor) {
    if (this.values == null) {
      this.values = new ArrayList(this.desc != null ? 2 : 1);
    }
    if (this.desc != null) {
      this.values.add(name);
    }
    // A nested annotation goes into a child AnnotationInfo named by its descriptor.
    AnnotationInfo info = new AnnotationInfo(descriptor);
    this.values.add(info);
    return info;
  }
}
