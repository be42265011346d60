/*
 * Iterates over an IntKeyHashMap's occupied slots and yields each slot's int key and value as an
 * immutable entry. A cursor of -1 means the next slot has not been located yet. next locates it
 * via ReflectionUtils.advance, records it as index and resets the cursor to -1.
 */
package miteren;

import java.util.AbstractMap;
import java.util.NoSuchElementException;

public final class IntEntryIterator extends ArrayIterator {
    private IntKeyHashMap map;

    public IntEntryIterator(final IntKeyHashMap owner) {
        this(owner, (byte) 0);
    }

    private IntEntryIterator(final IntKeyHashMap owner, final byte dummy) {
        super(owner, (byte) 0);

        this.map = owner;
    }

    @Override
    public Object next() {
        if (this.cursor == -1) {
            ReflectionUtils.advance(this);
        }
        // A cursor at or past the key array's length means no occupied slot remains.
        if (this.cursor >= this.owner.keys.length) {
            throw new NoSuchElementException("no additional elements to fetch");
        }
        this.index = this.cursor;
        this.cursor = -1;
        // The entry's key is the slot's int key, and the entry cannot be modified.
        return new AbstractMap.SimpleImmutableEntry<Integer, Object>(Integer.valueOf(this.map.keys[this.index]), this.map.values[this.index]);
    }
}
