/*
 * Presents an ObjectHashMap's keys as a Set whose operations act on the map directly, so changes
 * show in both.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

final class KeySetView extends AbstractSet {
   private ObjectHashMap map;

   private KeySetView(ObjectHashMap map) {
      this.map = map;
   }

   @Override
   public void clear() {
      this.map.clear();
   }

   @Override
   public Iterator iterator() {
      return new KeyIterator(this.map, (byte)0);
   }

   @Override
   public boolean remove(Object key) {
      // Whether the key was present is found by comparing the map's count before and after the
      // removal.
      int sizeBefore = this.size();
      this.map.remove(key);
      return this.size() != sizeBefore;
   }

   @Override
   public int size() {
      return this.map.count;
   }

   @Override
   public boolean contains(Object key) {
      return this.map.containsKey(key);
   }

   public KeySetView(ObjectHashMap map, byte marker) {
      this(map);
   }
}
