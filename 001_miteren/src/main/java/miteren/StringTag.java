package miteren;

import miteren.asm.MethodVisitor;

import java.util.Map;

public final class StringTag extends Tag {
  public String value;
  public StringTag(int order, String value) {
    super(order);
    this.value = value;
  }

  /**
   * The map is ignored; the copy keeps the same order and value plus the shared tag data.
   */
  @Override public final Tag transform(Map map) {
    return ReflectionUtils.copyExtras(new StringTag(this.order, this.value), this);
  }
  /**
   * The string is written first, then the shared tag data.
   */
  @Override public final void visit(MethodVisitor tagWriter) {
    tagWriter.visitTypeInsn(this.order, this.value);
    ReflectionUtils.writeExtras(this, tagWriter);
  }
  /**
   * Fixed size, whatever the length of the string.
   */
  @Override public final int getSize() {
    return 3;
  }
}
