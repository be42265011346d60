package miteren;

import miteren.asm.TypePath;

public class MethodEntry extends AnnotationInfo {
   public int access;
   public TypePath target;

   public MethodEntry(int access, TypePath target, String desc) {
      this(access, target, desc, (byte)0);
      // A subclass must use the four-argument constructor; calling this one from a subclass
      // throws.
      if(this.getClass() != MethodEntry.class) {
         throw new IllegalStateException();
      }
   }

   public MethodEntry(int access, TypePath target, String desc, byte dummy) {
      super(393216, desc);
      this.access = access;
      this.target = target;
   }
}
