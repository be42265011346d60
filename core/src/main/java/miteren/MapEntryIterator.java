/*
 * Iterates an ObjectHashMap's entries, pairing keys and values read at currentIndex after
 * ReflectionUtils.checkNext.
 */
package miteren;

import java.util.AbstractMap;

public final class MapEntryIterator extends ObjectHashMapIterator {
   private ObjectHashMap map;

   public MapEntryIterator(ObjectHashMap map) {
      this(map, (byte)0);
   }

   @Override
   public final Object next() {
      ReflectionUtils.checkNext(this);
      Object key = this.map.keys[this.currentIndex];
      // SimpleImmutableEntry rejects setValue, so returned entries cannot write back to the map.
      return new AbstractMap.SimpleImmutableEntry<>(key, this.map.values[this.currentIndex]);
   }

   private MapEntryIterator(ObjectHashMap map, byte unused) {
      super(map);
      this.map = map;
   }
}
