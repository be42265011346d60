package miteren;

import java.util.Iterator;

public abstract class AbstractEntryIterator implements Iterator {
	private static boolean assertionsOff = !ObjectHashMap.class.desiredAssertionStatus();
	public final ObjectHashMap map;
	public       int      currentIndex;
	public       int      nextIndex;
	/**
	 * -1 in both means nothing has been returned yet and the next slot is not yet located.
	 */
	public AbstractEntryIterator(ObjectHashMap map) {
		this.map = map;
		this.currentIndex = -1;
		this.nextIndex = -1;
	}
	@Override
    public boolean hasNext() {
		// The next slot is located lazily; nextIndex equal to keys.length means the end.
		if (this.nextIndex == -1) {
			ReflectionUtils.findNext(this);
		}
		return this.nextIndex < this.map.keys.length;
	}
	@Override
    public void remove() {
		// Throws before the first next() and right after a removal that reset the index.
		if (this.currentIndex == -1) {
			throw new IllegalStateException("value already removed, call next first");
		}
		if (!assertionsOff) {
			if (this.map.keys[this.currentIndex] == ObjectHashMap.NULL_SENTINEL) {
				throw new AssertionError();
			}
		}
		ReflectionUtils.removeSlot(this.map, this.currentIndex);
		// If removal filled this slot again, currentIndex steps back one so the entry now here is found
		// by the next search rather than skipped.
		if (this.map.keys[this.currentIndex] != ObjectHashMap.NULL_SENTINEL) {
			--this.currentIndex;
		}
		ReflectionUtils.findNext(this);
		this.currentIndex = -1;
	}
}
