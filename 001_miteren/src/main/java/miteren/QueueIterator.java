package miteren;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;

public final class QueueIterator implements Iterator {
	private LayeredBucketStore source;
	
	private int layer;
	private int lastLayer;
	
	private int nextIndex; // in-layer
	private int index;
	
	private Iterator delegate;
	
	public QueueIterator(final LayeredBucketStore source) {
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
		
		this.lastLayer = this.layer;
		
		if (this.delegate == null) {
			this.index = this.nextIndex;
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
		
		final Object[] iterands;
		final int tailIndex, headIndex;
		
		if (this.lastLayer == 0) {
			iterands = this.source.mainRing;
			tailIndex = this.source.mainHead;
			headIndex = (this.source.mainTail - 1) & 1023;
			this.source.mainTail = headIndex;
		} else if (this.lastLayer == 1) {
			iterands = this.source.bufferRing;
			tailIndex = this.source.bufferHead;
			headIndex = (this.source.bufferTail - 1) & 1023;
			this.source.bufferTail = headIndex;
		} else {
			assert this.lastLayer == 2;
			iterands = this.source.secondaryRing;
			tailIndex = this.source.secondaryHead;
			headIndex = (this.source.secondaryTail - 1) & 1023;
			this.source.secondaryTail = headIndex;
		}
		
		final int pivot = this.index;
		
		if (tailIndex < headIndex) {
			if (pivot < tailIndex || pivot > headIndex) {
				throw new ConcurrentModificationException("remove " + pivot + " from [" + tailIndex + ".." + headIndex + "]");
			}
			
			System.arraycopy(iterands, pivot + 1, iterands, pivot, headIndex - pivot);
		} else {
			if (pivot <= headIndex) {
				System.arraycopy(iterands, pivot + 1, iterands, pivot, headIndex - pivot);
			} else if (pivot < tailIndex) {
				throw new ConcurrentModificationException("remove " + pivot + " from [0.." + headIndex + "]+[" + tailIndex + "..1024[");
			} else {
				// wrapped: shift the upper part, then carry slot 0 over to the end
				System.arraycopy(iterands, pivot + 1, iterands, pivot, 1023 - pivot);
				iterands[1023] = iterands[0];
				
				System.arraycopy(iterands, 1, iterands, 0, headIndex);
			}
		}
		
		iterands[headIndex] = null;
		this.nextIndex = (this.nextIndex - 1) & 1023;
		this.lastLayer = -1;
	}
}
