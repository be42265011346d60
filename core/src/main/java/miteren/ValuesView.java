/*
 * Collection of an ObjectHashMap's values, iterated with ValueIterator, so inherited operations
 * such as contains walk the map through that iterator.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * A live view: size and clear act on the backing ObjectHashMap.
 */
final class ValuesView extends AbstractCollection {
   private ObjectHashMap map;

   public ValuesView(ObjectHashMap map) {
      // The byte argument is ignored; the public constructor only forwards to the private one.
      this(map, (byte)0);
   }

   private ValuesView(ObjectHashMap map, byte unused) {
      this.map = map;
   }

   @Override
   public final Iterator iterator() {
      return new ValueIterator(this.map);
   }

   @Override
   public final int size() {
      return this.map.count;
   }

   @Override
   public final void clear() {
      this.map.clear();
   }
}
