/*
 * Holds one name, fixed at construction.
 */
package miteren;

public final class NamedRef {
   public final String name;

   public NamedRef(String name) {
      this.name = name;
   }
}
