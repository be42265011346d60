/*
 * Orders IProperty objects by the natural order of their func_177701_a values.
 */
package miteren;

import java.util.Comparator;

import net.minecraft.block.properties.IProperty;

final class PropertyNameComparator implements Comparator {
  public PropertyNameComparator() {}

  @Override public final int compare(Object first, Object second) {
    IProperty firstProperty = (IProperty) first;
    IProperty secondProperty = (IProperty) second;
    // Arguments that are not IProperty fail the casts above with ClassCastException.
    return firstProperty.func_177701_a().compareTo(secondProperty.func_177701_a());
  }
}
