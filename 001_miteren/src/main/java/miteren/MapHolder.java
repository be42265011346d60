package miteren;

import java.util.Map;

public final class MapHolder {
   public final Map backing;

   /**
    * the default backing is a new ObjectHashMap; the field is final, so the map instance never
    * changes
    */
   public MapHolder() {
      this(new ObjectHashMap());
   }

   private MapHolder(Map backing) {
      this.backing = backing;
   }
}
