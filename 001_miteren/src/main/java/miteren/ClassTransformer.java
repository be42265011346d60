package miteren;

import miteren.asm.tree.ClassNode;
import miteren.launch.ClassOrigin;

/**
 * predicates over a class name with its launch phase, and over a resource name with its rule
 * context
 */
public interface ClassTransformer {
   boolean acceptClass(String name, ClassOrigin phase, boolean flag);

   boolean acceptResource(String name, ClassNode context);
}
