package miteren;

import miteren.launch.LaunchPhase;

/**
 * predicates over a class name with its launch phase, and over a resource name with its rule
 * context
 */
public interface ClassTransformer {
   boolean acceptClass(String name, LaunchPhase phase, boolean flag);

   boolean acceptResource(String name, RuleContext context);
}
