package miteren;

/**
 * DeferredClassVisitor implements this; its finish ends the buffering phase.
 */
interface ClassVisitorHook {
   void finish();

   ValueVisitor getAnnotationVisitor(String desc, boolean visible);
}
