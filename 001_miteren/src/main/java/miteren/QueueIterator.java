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
				startIndex = BlockStateIds.getFirstStart(this.source);
				endIndex = BlockStateIds.getFirstEnd(this.source);
				queue = BlockStateIds.getFirstQueue(this.source);
			} else if (layer == 1) {
				startIndex = BlockStateIds.getSecondStart(this.source);
				endIndex = BlockStateIds.getSecondEnd(this.source);
				queue = BlockStateIds.getSecondQueue(this.source);
			} else {
				assert layer == 2;
				startIndex = BlockStateIds.getThirdStart(this.source);
				endIndex = BlockStateIds.getThirdEnd(this.source);
				queue = BlockStateIds.getThirdQueue(this.source);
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
			this.nextIndex = BlockStateIds.ringNext(this.nextIndex);
			
			if (this.layer == 0) {
				return BlockStateIds.getFirstItems(this.source)[this.index];
			}
			
			if (this.layer == 1) {
				return BlockStateIds.getSecondItems(this.source)[this.index];
			}
			
			return BlockStateIds.getThirdItems(this.source)[this.index];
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
			iterands = BlockStateIds.getFirstItems(this.source);
			tailIndex = BlockStateIds.getFirstStart(this.source);
			headIndex = BlockStateIds.ringPrev(BlockStateIds.getFirstEnd(this.source));
			BlockStateIds.setFirstEnd(this.source, headIndex);
		} else if (this.lastLayer == 1) {
			iterands = BlockStateIds.getSecondItems(this.source);
			tailIndex = BlockStateIds.getSecondStart(this.source);
			headIndex = BlockStateIds.ringPrev(BlockStateIds.getSecondEnd(this.source));
			BlockStateIds.setSecondEnd(this.source, headIndex);
		} else {
			assert this.lastLayer == 2;
			iterands = BlockStateIds.getThirdItems(this.source);
			tailIndex = BlockStateIds.getThirdStart(this.source);
			headIndex = BlockStateIds.ringPrev(BlockStateIds.getThirdEnd(this.source));
			BlockStateIds.setThirdEnd(this.source, headIndex);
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
		this.nextIndex = BlockStateIds.ringPrev(this.nextIndex);
		this.lastLayer = -1;
	}
}
