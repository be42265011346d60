/*
 * Builds a two-level map from DeobfData.mappings: each key is split into an owner and the rest,
 * and values are grouped by owner.
 */
package miteren;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

final class NameMapBuilder extends LazyMap {
   @Override
   public final Map createMap() {
      Map data = new ObjectHashMap();
      Iterator i = DeobfData.mappings.entrySet().iterator();

      while(i.hasNext()) {
         Entry entry = (Entry)i.next();
         String key = (String)entry.getKey();
         String value = (String)entry.getValue();
         // Splits at the last '/' before the last '('; for a/b/C/m(I)V the owner is a/b/C and the
         // inner key is m(I)V. A key without such a '/' makes substring throw.
         int index = key.lastIndexOf('/', key.lastIndexOf('(') - 1);
         String owner = key.substring(0, index);
         Map group = (Map)data.get(owner);
         if(group == null) {
            data.put(owner, group = new ObjectHashMap());
         }

         group.put(key.substring(index + 1), value);
      }

      return data;
   }

   public NameMapBuilder() {
   }
}
