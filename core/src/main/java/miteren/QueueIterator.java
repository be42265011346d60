/*
 * Iterates a TieredBlockingQueue through three layers in order: main, buffer and secondary. Each
 * layer has a 1024-slot ring between head and tail and an overflow Queue. hasNext walks each
 * layer's ring from head to tail, then that layer's Queue through its own iterator, then advances
 * the layer. next and remove act on whichever part hasNext left current. remove edits the source's
 * ring and tail fields directly.
 */
package miteren;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;

public final class QueueIterator implements Iterator {
	private TieredBlockingQueue source;
	
	private int layer;
	private int lastLayer;
	
	/**
	 * -1 means the current layer's ring has not been entered yet; the next hasNext sets it to that
	 * layer's head.
	 */
	private int nextIndex; // in-layer
	/**
	 * Slot of the element last returned from a ring, used by remove.
	 */
	private int index;
	
	/**
	 * Non-null once the current layer's ring is used up; next and remove then go through it.
	 */
	private Iterator delegate;
	
	public QueueIterator(final TieredBlockingQueue source) {
		this.source = source;
		this.nextIndex = -1;
		this.lastLayer = -1;
	}
	
	@Override public final boolean hasNext() {
		for (int layer = this.layer; layer < 3; layer++) {
			final int startIndex, endIndex;
			final Queue queue;
			
			if (layer == 0) {
				startIndex = this.source.mainHead;
				endIndex = this.source.mainTail;
				queue = this.source.mainQueue;
			} else if (layer == 1) {
				startIndex = this.source.bufferHead;
				endIndex = this.source.bufferTail;
				queue = this.source.bufferQueue;
			} else {
				assert layer == 2;
				startIndex = this.source.secondaryHead;
				endIndex = this.source.secondaryTail;
				queue = this.source.secondaryQueue;
			}
			
			if (this.nextIndex == -1) {
				this.nextIndex = startIndex;
			}
			
			// ring buffer has elements
			if (this.nextIndex != endIndex) {
				return true;
			}
			
			// layer queue iterator
			if (this.delegate == null) {
				this.delegate = queue.iterator();
			}
			
			// queue has elements
			if (this.delegate.hasNext()) {
				return true;
			}
			
			// next layer
			this.layer = layer + 1;
			this.nextIndex = -1;
			this.delegate = null;
		}
		
		return false;
	}
	
	@Override public final Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		
		// Records which ring remove must edit; -1 means there is nothing to remove.
		this.lastLayer = this.layer;
		
		if (this.delegate == null) {
			this.index = this.nextIndex;
			// Masking wraps the ring, so 1023 + 1 gives 0.
			this.nextIndex = (this.nextIndex + 1) & 1023;
			
			if (this.layer == 0) {
				return this.source.mainRing[this.index];
			}
			
			if (this.layer == 1) {
				return this.source.bufferRing[this.index];
			}
			
			return this.source.secondaryRing[this.index];
		}
		
		return this.delegate.next();
	}
	
	@Override public final void remove() {
		if (this.delegate != null) {
			this.delegate.remove();
			return;
		}
		
		if (this.lastLayer == -1) {
			throw new IllegalStateException("remove without next");
		}
		
		final Object[] ring;
		final int firstIndex, lastIndex;
		
		if (this.lastLayer == 0) {
			ring = this.source.mainRing;
			firstIndex = this.source.mainHead;
			// The tail moves back one slot for the removed element, e.g. 0 to 1023; lastIndex is
			// then the last occupied slot.
			lastIndex = (this.source.mainTail - 1) & 1023;
			this.source.mainTail = lastIndex;
		} else if (this.lastLayer == 1) {
			ring = this.source.bufferRing;
			firstIndex = this.source.bufferHead;
			lastIndex = (this.source.bufferTail - 1) & 1023;
			this.source.bufferTail = lastIndex;
		} else {
			assert this.lastLayer == 2;
			ring = this.source.secondaryRing;
			firstIndex = this.source.secondaryHead;
			lastIndex = (this.source.secondaryTail - 1) & 1023;
			this.source.secondaryTail = lastIndex;
		}
		
		final int pivot = this.index;
		
		// Contiguous range: slots pivot+1..lastIndex shift down one, e.g. pivot 12 and lastIndex
		// 14 move slots 13 and 14 to 12 and 13.
		if (firstIndex < lastIndex) {
			if (pivot < firstIndex || pivot > lastIndex) {
				throw new ConcurrentModificationException("remove " + pivot + " from [" + firstIndex + ".." + lastIndex + "]");
			}
			
			System.arraycopy(ring, pivot + 1, ring, pivot, lastIndex - pivot);
		} else {
			// Wrapped range [firstIndex..1023] plus [0..lastIndex]; a pivot in the lower part
			// shifts as in the contiguous case.
			if (pivot <= lastIndex) {
				System.arraycopy(ring, pivot + 1, ring, pivot, lastIndex - pivot);
			} else if (pivot < firstIndex) {
				throw new ConcurrentModificationException("remove " + pivot + " from [0.." + lastIndex + "]+[" + firstIndex + "..1024[");
			} else {
				// wrapped: shift the upper part, then carry slot 0 over to the end
				System.arraycopy(ring, pivot + 1, ring, pivot, 1023 - pivot);
				ring[1023] = ring[0];
				
				System.arraycopy(ring, 1, ring, 0, lastIndex);
			}
		}
		
		// Clears the vacated slot after the shift.
		ring[lastIndex] = null;
		// The element after the removed one now sits one slot earlier, so the cursor steps back;
		// setting lastLayer to -1 blocks a second remove.
		this.nextIndex = (this.nextIndex - 1) & 1023;
		this.lastLayer = -1;
	}
}
