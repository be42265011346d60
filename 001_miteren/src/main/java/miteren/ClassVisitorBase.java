package miteren;

import miteren.asm.TypePath;

public abstract class ClassVisitorBase {
   public final int api;
   public ClassVisitorBase delegate;

   public ClassVisitorBase() {
      this(393216, (ClassVisitorBase)null);
   }

   public ClassVisitorBase(int api, ClassVisitorBase delegate) {
      // Only these four API levels are accepted; any other value throws IllegalArgumentException.
      // The default is 393216.
      if(api != 393216 && api != 327680 && api != 262144 && api != 17235968) {
         throw new IllegalArgumentException();
      } else {
         this.api = api;
         this.delegate = delegate;
      }
   }

   public void flush() {
      if(this.delegate != null) {
         this.delegate.flush();
      }

   }

   public AnnotationVisitorBase visitAnnotationOf(int typeRef, TypePath typePath, String desc, boolean visible) {
      // Type annotations need api 327680 or higher; below that, this call throws.
      if(this.api < 327680) {
         throw new UnsupportedOperationException();
      } else {
         return this.delegate != null?this.delegate.visitAnnotationOf(typeRef, typePath, desc, visible):null;
      }
   }

   /**
    * Each call goes to the delegate if there is one. Without a delegate, visit calls return null
    * and the others do nothing.
    */
   public AnnotationVisitorBase openAnnotation(String desc, boolean visible) {
      return this.delegate != null?this.delegate.openAnnotation(desc, visible):null;
   }

   public void accept(Direction direction) {
      if(this.delegate != null) {
         this.delegate.accept(direction);
      }

   }
}
