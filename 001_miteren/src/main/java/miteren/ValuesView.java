package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * A live view: size and clear act on the backing ArrayMap.
 */
final class ValuesView extends AbstractCollection {
   private ArrayMap map;

   public ValuesView(ArrayMap map) {
      this(map, (byte)0);
   }

   private ValuesView(ArrayMap map, byte unused) {
      this.map = map;
   }

   @Override
   public final Iterator iterator() {
      return new ArrayMapValueIterator(this.map, (byte)0);
   }

   @Override
   public final int size() {
      return this.map.size;
   }

   @Override
   public final void clear() {
      // Clearing the view empties the backing map.
      this.map.clear();
   }
}
