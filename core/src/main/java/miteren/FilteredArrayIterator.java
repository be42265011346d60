package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteredArrayIterator implements Iterator
{
	private FilteredArray array;
	private int index;

	/**
	 * Moves index forward to the next element that is an instance of the element type, if the
	 * current one is not.
	 */
	private boolean findNextMatch() {
		if(this.array.elementType.isInstance(this.array.elements[this.index])) {
			return true;
		} else {
			while(++this.index < this.array.length) {
				if(this.array.elementType.isInstance(this.array.elements[this.index])) {
					return true;
				}
			}

			return false;
		}
	}

	public FilteredArrayIterator(FilteredArray array) {
		this.array = array;
	}

	/**
	 * Removal is not supported.
	 */
	public void remove() {
		throw new UnsupportedOperationException();
	}

	public boolean hasNext() {
		// A null element type means no filtering and every element is returned.
		if(this.index < this.array.length && (this.array.elementType == null || this.findNextMatch())) {
			return true;
		} else {
			return false;
		}
	}

	public Object next() {
		if(this.index < this.array.length && (this.array.elementType == null || this.findNextMatch())) {
			// Post-increment, so the next search starts after the returned element.
			return this.array.elements[this.index++];
		} else {
			throw new NoSuchElementException();
		}
	}
}
