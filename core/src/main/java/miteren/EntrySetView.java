/*
 * A set view over an ObjectIntHashMap's entries, where membership compares an entry's value with
 * the map's current value for the same key and hash, and size, clear and remove all act on the map
 * itself.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

final class EntrySetView extends AbstractSet {
   private ObjectIntHashMap map;

   @Override
   public final boolean contains(Object obj) {
      // Only ObjectIntMapEntry objects can match, and the entry's stored hash is used for the
      // lookup as given.
      return obj instanceof ObjectIntMapEntry && ((ObjectIntMapEntry)obj).get() == this.map.get(((ObjectIntMapEntry)obj).getKey(), ((ObjectIntMapEntry)obj).getHash());
   }

   @Override
   public final int size() {
      return this.map.size;
   }

   @Override
   public final Iterator iterator() {
      return new ObjectIntEntryIterator(this.map, (byte)0);
   }

   private EntrySetView(ObjectIntHashMap map) {
      this.map = map;
   }

   @Override
   public final void clear() {
      // Nulling both arrays and zeroing size empties the backing map for every view over it.
      Arrays.fill(this.map.keys, null);
      Arrays.fill(this.map.values, null);
      this.map.size = 0;
   }

   @Override
   public final boolean remove(Object obj) {
      if(this.contains(obj)) {
         ObjectIntMapEntry entry = (ObjectIntMapEntry)obj;
         Object key = entry.getKey();
         int hash = entry.getHash();
         if(key != null) {
            ReflectionUtils.removeSlot(this.map, ReflectionUtils.indexOf(this.map, key, hash));
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * The byte argument is ignored; this public constructor only forwards to the private one.
    */
   public EntrySetView(ObjectIntHashMap map, byte dummy) {
      this(map);
   }
}
