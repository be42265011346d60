package miteren;

import miteren.asm.AnnotationVisitor;

/**
 * DeferredClassVisitor implements this; its finish ends the buffering phase.
 */
interface ClassVisitorHook {
   void finish();

   AnnotationVisitor getAnnotationVisitor(String desc, boolean visible);
}
