/*
 * Declares two predicates a transformer answers: whether to take a class, given its name,
 * ClassOrigin and a hasBytes flag, and whether to take a named resource along with its ClassNode.
 */
package miteren;

import miteren.asm.tree.ClassNode;
import miteren.launch.ClassOrigin;

public interface ClassTransformer {
   boolean acceptClass(String name, ClassOrigin origin, boolean hasBytes);

   boolean acceptResource(String name, ClassNode classNode);
}
