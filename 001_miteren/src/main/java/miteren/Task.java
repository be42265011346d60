package miteren;

/**
 * One patch step, applied to a class (null node) or to one method node. PatchingTransformer calls
 * reset after each class.
 */
interface Task {

    boolean apply(RuleContext context, MethodNodeBase node);

    void reset();

    boolean isApplied();

}
