package miteren;

import java.util.Comparator;

import net.minecraft.block.properties.IProperty;

final class PropertyNameComparator implements Comparator {
  public PropertyNameComparator() {}

  /**
   * Orders properties by the natural order of func_177701_a(); a null result throws.
   */
  @Override public final int compare(Object a, Object b) {
    IProperty property1 = (IProperty) a;
    IProperty property2 = (IProperty) b;
    return property1.func_177701_a().compareTo(property2.func_177701_a());
  }
}
