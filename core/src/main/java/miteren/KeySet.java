package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Live view over the map's keys: clearing or removing here changes the backing map directly.
 */
final class KeySet extends AbstractSet
{
	private ObjectHashMap backingMap;

	@Override
	public final boolean contains(Object key) {
		return this.backingMap.containsKey(key);
	}

	@Override
	public final int size() {
		return this.backingMap.count;
	}

	private KeySet(ObjectHashMap map) {
		this.backingMap = map;
	}

	public KeySet(ObjectHashMap map, byte marker) {
		this(map);
	}

	@Override
	public final void clear() {
		this.backingMap.clear();
	}

	@Override
	public final Iterator iterator() {
		return new KeyIterator(this.backingMap, (byte)0);
	}

	@Override
	public final boolean remove(Object key) {
		// Reports success by comparing sizes before and after, so a key that is absent leaves the
		// size unchanged and yields false.
		int oldSize = this.size();
		this.backingMap.remove(key);
		if(this.size() != oldSize) {
			return true;
		} else {
			return false;
		}
	}
}
