/*
 * Fixed set of shared, immutable value kinds for bytecode analysis, each wrapping a Type. Equality
 * and hashing go by that type. getSize gives the number of stack slots, and toString gives short
 * markers for the special values.
 */
package miteren;

import miteren.asm.Type;

public final class BasicValue
  implements Sized
{
  /**
   * The only instance with a null type; equals treats two null-type values as equal, and hashCode
   * gives 0.
   */
  public static final BasicValue UNINITIALIZED_VALUE = new BasicValue(null);
  public static final BasicValue INT_VALUE = new BasicValue(Type.INT_TYPE);
  public static final BasicValue FLOAT_VALUE = new BasicValue(Type.FLOAT_TYPE);
  public static final BasicValue LONG_VALUE = new BasicValue(Type.LONG_TYPE);
  public static final BasicValue DOUBLE_VALUE = new BasicValue(Type.DOUBLE_TYPE);
  /**
   * Return addresses use VOID_TYPE only as a tag, so toString prints them as A rather than V.
   */
  public static final BasicValue RETURNADDRESS_VALUE = new BasicValue(Type.VOID_TYPE);
  public static final BasicValue REFERENCE_VALUE = new BasicValue(Type.getObjectType("java/lang/Object"));
  public final Type type;
  
  private BasicValue(Type type)
  {
    this.type = type;
  }
  
  @Override
  public final int getSize()
  {
    // Long and double take two slots; every other kind takes one, including the uninitialized
    // value.
    return (this.type == Type.LONG_TYPE) || (this.type == Type.DOUBLE_TYPE) ? 2 : 1;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if ((other instanceof BasicValue))
    {
      if (this.type == null) {
        return ((BasicValue)other).type == null;
      }
      return this.type.equals(((BasicValue)other).type);
    }
    return false;
  }
  
  @Override
  public final int hashCode()
  {
    return this.type == null ? 0 : this.type.hashCode();
  }
  
  @Override
  public final String toString()
  {
    return this == UNINITIALIZED_VALUE ? "." : this == RETURNADDRESS_VALUE ? "A" : this == REFERENCE_VALUE ? "R" : this.type.getDescriptor();
  }
}
