/*
 * Checks each enum value in a visited annotation against DeobfHelper's current side. A matching
 * value is passed on to the delegate. Any other value throws a RuntimeException naming the class,
 * its declared side and the current side.
 */
package miteren;

import miteren.asm.AnnotationVisitor;
import miteren.asm.Opcodes;

final class SideCheckVisitor extends AnnotationVisitor {
   private SideOnlyStripper targetClass;

   public SideCheckVisitor(SideOnlyStripper targetClass, AnnotationVisitor delegate) {
      super(Opcodes.ASM9, delegate);
      this.targetClass = targetClass;
   }

   @Override
   public void visitEnum(String name, String desc, String value) {
      if(value.equals(DeobfHelper.getCurrentSide())) {
         super.visitEnum(name, desc, value);
      } else {
         throw new RuntimeException(String.format("Trying to load class %s with @SideOnly(Side.%s) on the wrong side (%s)", new Object[]{DeobfHelper.getClassName(this.targetClass), value, DeobfHelper.getCurrentSide()}));
      }
   }
}
