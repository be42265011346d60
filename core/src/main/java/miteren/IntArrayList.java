package miteren;

import java.util.Iterator;

public final class IntArrayList implements Iterable
{
	public int[] values;
	public int size;

	/**
	 * Only the first size elements count, which matches equals and ignores spare capacity.
	 */
	public int hashCode() {
		int hash = 1;
		for(int i = 0; i < this.size; ++i) {
			hash = 31 * hash + this.values[i];
		}

		return hash;
	}

	public Iterator iterator() {
		return new IntArrayIterator(this);
	}

	public static final int[] EMPTY = new int[0];
	public final int initialCapacity;

	public IntArrayList(int initialCapacity) {
		this.initialCapacity = initialCapacity;
		// Starts with the shared empty array, so no storage is allocated until elements are added.
		this.values = EMPTY;
	}

	public IntArrayList() {
		this(16);
	}

	public boolean equals(Object obj) {
		if(!(obj instanceof IntArrayList)) {
			return false;
		} else {
			IntArrayList other;
			if((other = (IntArrayList)obj).size != this.size) {
				return false;
			} else {
				for(int i = 0; i < this.size; ++i) {
					if(other.values[i] != this.values[i]) {
						return false;
					}
				}

				return true;
			}
		}
	}
}
