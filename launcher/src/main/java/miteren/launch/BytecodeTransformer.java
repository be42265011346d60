/*
 * Declares a class transformation hook: it converts class names between internal and external
 * forms and rewrites a class's bytes given both names and its origin.
 */
package miteren.launch;

import java.nio.ByteBuffer;

public interface BytecodeTransformer {
  public abstract String toExternalName(String internalName);
  
  public abstract String toInternalName(String externalName);
  
  public abstract ByteBuffer transform(String transformedName, String untransformedName, ByteBuffer bytes, ClassOrigin origin);
}
