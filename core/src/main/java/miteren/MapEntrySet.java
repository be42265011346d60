/*
 * A Set view of an ObjectHashMap's entries that holds no data of its own: size, clear and remove
 * act on the map directly, and iteration uses MapEntryIterator.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

final class MapEntrySet extends AbstractSet
{
    private ObjectHashMap map;
    
    @Override
    public final boolean remove(final Object o) {
        // The key is removed only when the exact key and value pair is present, so an entry whose
        // key matches but whose value differs leaves the map unchanged.
        if (this.contains(o)) {
            this.map.remove(((Map.Entry)o).getKey());
            return true;
        }
        return false;
    }
    
    public MapEntrySet(final ObjectHashMap map) {
        this.map = map;
    }
    
    @Override
    public final Iterator iterator() {
        return new MapEntryIterator(this.map);
    }
    
    @Override
    public final boolean contains(final Object o) {
        // Anything that is not a Map.Entry is never contained.
        if (o instanceof Map.Entry) {
            final Map.Entry entry;
            final Object value;
            // get() returns null for an absent key and for a null value, so an entry with a null
            // value matches only a key that is present.
            if ((value = this.map.get((entry = (Map.Entry)o).getKey())) == null) {
                if (entry.getValue() == null) {
                    return this.map.containsKey(entry.getKey());
                }
                return false;
            }
            else {
                // A non-null stored value is compared with equals, so the entry's own value may be
                // of any class equal to it.
                return value.equals(entry.getValue());
            }
        }
        else {
            return false;
        }
    }
    
    @Override
    public final void clear() {
        this.map.clear();
    }
    
    @Override
    public final int size() {
        // Reads the map's count field directly.
        return this.map.count;
    }
}
