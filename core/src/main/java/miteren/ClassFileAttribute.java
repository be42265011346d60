/*
 * A named attribute holding raw bytes, which can be chained through next into a linked list.
 */
package miteren;

public final class ClassFileAttribute {
   public final String name;
   public ClassFileAttribute next;
   public byte[] data;

   public ClassFileAttribute(String name) {
      this.name = name;
   }
}
