/*
 * Presents an IntKeyHashMap's entries as a Set of Map.Entry with Integer keys. Membership is
 * decided by looking the key up in the map and comparing values, while size, iteration, removal
 * and clearing are handed to the map, to IntEntryIterator and to ReflectionUtils.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * entry-set view over an IntKeyHashMap with int keys; remove and clear write through to the map
 */
final class IntMapEntrySet extends AbstractSet {
   private IntKeyHashMap map;

   @Override
   public final boolean remove(Object entry) {
      // The key is removed only after contains confirms the value matches too, so an entry with
      // the right key but a different value leaves the map unchanged and returns false.
      if (this.contains(entry)) {
         int key = ((Integer)((Map.Entry)entry).getKey()).intValue();
         ReflectionUtils.removeKey(this.map, key);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void clear() {
      ReflectionUtils.clearMap(this.map);
   }

   @Override
   public final boolean contains(Object object) {
      if (!(object instanceof Map.Entry)) {
         return false;
      } else {
         Map.Entry entry;
         // A non-Integer key is rejected without a lookup, since the map is keyed by int.
         if ((entry = (Map.Entry)object).getKey() instanceof Integer) {
            Object value;
            // When the lookup yields null, the entry matches only if its own value is also null.
            if ((value = ReflectionUtils.get(this.map, ((Integer)entry.getKey()).intValue())) == null) {
               return entry.getValue() == null;
            } else {
               return value.equals(entry.getValue());
            }
         } else {
            return false;
         }
      }
   }

   public IntMapEntrySet(IntKeyHashMap map) {
      this(map, (byte)0);
   }

   @Override
   public final int size() {
      // Reads the map's size field directly, so it tracks the map with no count of its own.
      return this.map.size;
   }

   private IntMapEntrySet(IntKeyHashMap map, byte unused) {
      super();
      this.map = map;
   }

   @Override
   public final Iterator iterator() {
      return new IntEntryIterator(this.map);
   }
}
