package miteren;

import miteren.asm.AnnotationVisitor;

/**
 * DeferredMethodVisitor implements this; its finish ends the buffering phase.
 */
interface DeferredMemberVisitor {
   void finish();

   AnnotationVisitor getAnnotationVisitor(String desc, boolean visible);
}
