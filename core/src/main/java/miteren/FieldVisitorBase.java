package miteren;

import miteren.asm.Opcodes;
import miteren.asm.TypePath;

public abstract class FieldVisitorBase {
   public final int api;
   public FieldVisitorBase fv;

   public FieldVisitorBase() {
      this(Opcodes.ASM6, null);
   }

   public FieldVisitorBase(int api, FieldVisitorBase fieldVisitor) {
      // Only these four API levels are accepted; any other value throws IllegalArgumentException.
      // The default is ASM6.
      if(api != Opcodes.ASM6 && api != Opcodes.ASM5 && api != Opcodes.ASM4 && api != 17235968) {
         throw new IllegalArgumentException();
      } else {
         this.api = api;
         this.fv = fieldVisitor;
      }
   }

   public void visitEnd() {
      if(this.fv != null) {
         this.fv.visitEnd();
      }

   }

   public AnnotationVisitorBase visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
      // Type annotations need api ASM5 or higher; below that, this call throws.
      if(this.api < Opcodes.ASM5) {
         throw new UnsupportedOperationException();
      } else {
         return this.fv != null?this.fv.visitTypeAnnotation(typeRef, typePath, desc, visible):null;
      }
   }

   /**
    * Each call goes to the delegate if there is one. Without a delegate, visit calls return null
    * and the others do nothing.
    */
   public AnnotationVisitorBase visitAnnotation(String desc, boolean visible) {
      return this.fv != null?this.fv.visitAnnotation(desc, visible):null;
   }

   public void visitAttribute(ClassFileAttribute attribute) {
      if(this.fv != null) {
         this.fv.visitAttribute(attribute);
      }

   }
}
