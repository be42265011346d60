/*
 * Wraps a map in a public final field, by default a new ObjectHashMap.
 */
package miteren;

import java.util.Map;

public final class ClassTaskTable {
   public final Map backing;

   public ClassTaskTable() {
      this(new ObjectHashMap());
   }

   private ClassTaskTable(Map backing) {
      this.backing = backing;
   }
}
