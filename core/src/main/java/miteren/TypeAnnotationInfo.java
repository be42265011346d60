/*
 * An AnnotationInfo at API level ASM6 that also carries a type reference and a type path.
 */
package miteren;

import miteren.asm.Opcodes;
import miteren.asm.TypePath;

public class TypeAnnotationInfo extends AnnotationInfo {
   public int typeRef;
   public TypePath typePath;

   public TypeAnnotationInfo(int typeRef, TypePath typePath, String desc) {
      this(typeRef, typePath, desc, (byte)0);
      // Subclasses calling this constructor get IllegalStateException; the byte-taking constructor
      // has no such check.
      if(this.getClass() != TypeAnnotationInfo.class) {
         throw new IllegalStateException();
      }
   }

   public TypeAnnotationInfo(int typeRef, TypePath typePath, String desc, byte dummy) {
      super(Opcodes.ASM6, desc);
      this.typeRef = typeRef;
      this.typePath = typePath;
   }
}
