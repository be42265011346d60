package miteren;

import java.util.NoSuchElementException;

public final class ElementIterator extends BaseIterator{
	@Override
	public final Object next(){
		BaseIterator base=this;
		ElementIterator self=this;
		// -1 means the next element has not been located yet, so the lookup runs only once per
		// step.
		if(base.nextIndex==-1){
			ReflectionUtils.findNext(base);
		}
		if(base.nextIndex>=base.holder.elements.length){
			throw new NoSuchElementException("no additional elements to fetch");
		}else{
			// nextIndex is reset so the following call searches again after the element just
			// returned.
			base.lastIndex=base.nextIndex;
			base.nextIndex=-1;
			return self.source.elements[self.lastIndex];
		}
	}
	
	private ElementIterator(ArrayHolder holder){
		super(holder,(byte)0);
		this.source=holder;
	}
	
	/**
	 * The marker argument is ignored.
	 */
	public ElementIterator(ArrayHolder holder,byte marker){
		this(holder);
	}
	
	private ArrayHolder source;
}
