package miteren;

import java.util.Iterator;

/**
 * Walks the slots of an ObjectHashSet. index is the slot last returned, or -1; nextIndex -1 means
 * the next slot is not yet located.
 */
public abstract class ObjectHashSetSlotIterator
  implements Iterator
{
  public int index;
  public int nextIndex;
  public final ObjectHashSet array;
  private static boolean assertionsDisabled = !ObjectHashSet.class.desiredAssertionStatus();
  
  private ObjectHashSetSlotIterator(ObjectHashSet array)
  {
    this.array = array;
    this.index = -1;
    this.nextIndex = -1;
  }
  
  public ObjectHashSetSlotIterator(ObjectHashSet array, byte marker)
  {
    this(array);
  }
  
  @Override
  public boolean hasNext()
  {
    if (this.nextIndex == -1) {
      ReflectionUtils.advance(this);
    }
    // Iteration ends once nextIndex reaches elements.length.
    return this.nextIndex < this.array.elements.length;
  }
  
  @Override
  public void remove()
  {
    if (this.index == -1) {
      throw new IllegalStateException("value already removed, call next first");
    }
    if ((!assertionsDisabled) && (this.array.elements[this.index] == ObjectHashSet.HOLE)) {
      throw new AssertionError();
    }
    ReflectionUtils.removeAt(this.array, this.index);
    // the freed slot was refilled by another value
    if (this.array.elements[this.index] != ObjectHashSet.HOLE)
    {
      // Stepping back before advance makes the refilled slot get visited again instead of skipped.
      this.index -= 1;
    }
    ReflectionUtils.advance(this);
    this.index = -1;
  }
}
