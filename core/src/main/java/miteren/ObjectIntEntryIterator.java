/*
 * Iterates over an ObjectIntHashMap's occupied slots and yields each slot's key, stored hash and
 * value in a Triple tied to this iterator. A nextIndex of -1 means the next slot has not been
 * located yet. next finds it via ReflectionUtils.advance, records it as lastIndex and resets
 * nextIndex.
 */
package miteren;

import java.util.NoSuchElementException;

public final class ObjectIntEntryIterator extends SlotIterator {
    private ObjectIntHashMap map;

    private ObjectIntEntryIterator(final ObjectIntHashMap map) {
        super(map, (byte) 0);

        this.map = map;
    }

    public ObjectIntEntryIterator(final ObjectIntHashMap map, final byte dummy) {
        this(map);
    }

    @Override
    public Object next() {
        if (this.nextIndex == -1) {
            ReflectionUtils.advance(this);
        }
        if (this.nextIndex >= this.owner.keys.length) {
            throw new NoSuchElementException("no additional elements to fetch");
        }
        this.lastIndex = this.nextIndex;
        this.nextIndex = -1;
        final int slot = this.lastIndex;

        return new Triple(this, this.map.keys[slot], this.map.hashes[slot], this.map.values[slot]);
    }
}
