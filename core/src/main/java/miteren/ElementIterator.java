/*
 * Iterates the element array of an ObjectHashSet. A nextIndex of -1 means the next slot is not yet
 * located. next locates it through ReflectionUtils.advance, makes it the current index and clears
 * nextIndex again, so each call advances exactly once.
 */
package miteren;

import java.util.NoSuchElementException;

public final class ElementIterator extends BaseIterator{
	@Override
	public final Object next(){
		if(this.nextIndex==-1){
			ReflectionUtils.advance(this);
		}
		if(this.nextIndex>=this.container.elements.length){
			throw new NoSuchElementException("no additional elements to fetch");
		}else{
			this.index=this.nextIndex;
			this.nextIndex=-1;
			return this.source.elements[this.index];
		}
	}
	
	private ElementIterator(ObjectHashSet holder){
		super(holder,(byte)0);
		this.source=holder;
	}
	
	/**
	 * The marker byte is ignored.
	 */
	public ElementIterator(ObjectHashSet holder,byte marker){
		this(holder);
	}
	
	private ObjectHashSet source;
}
