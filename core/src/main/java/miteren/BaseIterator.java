/*
 * Walks the elements array of an ObjectHashSet, where ObjectHashSet.HOLE marks empty slots, moving
 * through it with ReflectionUtils.advance; -1 in index or nextIndex means not yet set.
 */
package miteren;

import java.util.Iterator;

public abstract class BaseIterator implements Iterator
{

	@Override
	public boolean hasNext()
	{
		// The first hasNext call positions nextIndex lazily; iteration ends once nextIndex reaches
		// the array length.
		if (nextIndex == -1)
		{
			ReflectionUtils.advance(this);
		}

		if (nextIndex < container.elements.length)
			return true;
		else
			return false;
	}

	private BaseIterator(ObjectHashSet holder)
	{
		container = holder;
		index = -1;
		nextIndex = -1;
	}

	@Override
	public void remove()
	{
		if (index == -1)
			throw new IllegalStateException("value already removed, call next first");

		assert container.elements[index] != ObjectHashSet.HOLE;

		ReflectionUtils.removeAt(container, index);

		// removeAt can leave a live element in the removed slot, and index then steps back one
		// before advance runs; index ends at -1, so a second remove without next throws.
		if (container.elements[index] != ObjectHashSet.HOLE)
		{
			index--;
		}
		ReflectionUtils.advance(this);
		index = -1;
	}

	public final ObjectHashSet container;
	public int index;
	public int nextIndex;

	public BaseIterator(ObjectHashSet holder, byte unused) {
		this(holder);
	}

}
