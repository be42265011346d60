package miteren;

import java.util.Iterator;

public abstract class AbstractEntryIterator implements Iterator {
	private static boolean assertionsOff = !ObjectHashMap.class.desiredAssertionStatus();
	public final ObjectHashMap map;
	public       int      index;
	public       int      lastIndex;
	/**
	 * -1 in both means nothing has been returned yet and the next slot is not yet located.
	 */
	public AbstractEntryIterator(ObjectHashMap map) {
		this.map = map;
		this.index = -1;
		this.lastIndex = -1;
	}
	@Override
    public boolean hasNext() {
		// The next slot is located lazily; lastIndex equal to keys.length means the end.
		if (this.lastIndex == -1) {
			ReflectionUtils.findNext(this);
		}
		return this.lastIndex < this.map.keys.length;
	}
	@Override
    public void remove() {
		// Throws before the first next() and right after a removal that reset the index.
		if (this.index == -1) {
			throw new IllegalStateException("value already removed, call next first");
		}
		if (!assertionsOff) {
			if (this.map.keys[this.index] == ObjectHashMap.NULL_SENTINEL) {
				throw new AssertionError();
			}
		}
		ReflectionUtils.removeSlot(this.map, this.index);
		// If removal filled this slot again, index steps back one so the entry now here is found
		// by the next search rather than skipped.
		if (this.map.keys[this.index] != ObjectHashMap.NULL_SENTINEL) {
			--this.index;
		}
		ReflectionUtils.findNext(this);
		this.index = -1;
	}
}
