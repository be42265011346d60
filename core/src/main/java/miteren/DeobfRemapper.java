package miteren;

import miteren.asm.commons.Remapper;

final class DeobfRemapper extends Remapper
{
  public DeobfRemapper()
  {
  }

  /**
   * Retrieves the deobfuscated class name for the given name
   * 
   * @param name obfuscated name
   */
  @Override
  public String map(String name)
  {
    // Without a loaded class map, every name is returned unchanged.
    if (DeobfHelper.getClassMap() == null) {
      return name;
    }
    String mapped = (String)DeobfHelper.getClassMap().get(name);
    if (mapped != null) {
      return mapped;
    }
    // fall back to the enclosing classes and keep the inner class suffix
    for (int i = name.lastIndexOf('$'); i > 0; i = name.lastIndexOf('$', i - 1))
    {
      // Example: for "a$b$c" this tries "a$b", then "a"; a hit on "a" gives its mapped name plus
      // "$b$c". Since i must stay above 0, a leading '$' is never split on.
      mapped = (String)DeobfHelper.getClassMap().get(name.substring(0, i));
      if (mapped != null) {
        return mapped + name.substring(i);
      }
    }
    return name;
  }
  
  /**
   * Provides the deobfuscated name of a field
   * 
   * @param owner owner class
   * @param name field name
   * @param descriptor field descriptor
   */
  @Override
  public String mapFieldName(String owner, String name, String descriptor)
  {
    // Resolution runs only when the Forge data flag and the "field_" prefix test differ, and never
    // for "java/" owners.
    if ((!DeobfHelper.getFieldMap().isEmpty()) && (DeobfHelper.usesForgeData() != name.startsWith("field_")) && (!owner.startsWith("java/"))) {
      return DeobfHelper.resolveFieldName(this, owner, name);
    }
    return name;
  }
  
  /**
   * Provides the deobfuscated name of a method
   * 
   * @param owner owner class
   * @param name method name
   * @param descriptor method descriptor
   */
  @Override
  public String mapMethodName(String owner, String name, String descriptor)
  {
    // Methods use the "func_" prefix, and array owners starting with "[" are also left alone.
    if ((!DeobfHelper.getMethodMap().isEmpty()) && (DeobfHelper.usesForgeData() != name.startsWith("func_")) && (!owner.startsWith("java/")) && (!owner.startsWith("["))) {
      return DeobfHelper.findMethodInHierarchy(owner, name, descriptor);
    }
    return name;
  }
}
