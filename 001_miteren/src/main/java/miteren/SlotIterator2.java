package miteren;

import java.util.Iterator;

/**
 * Walks the slots of a SynchronizedSet. index is the slot last returned, or -1; nextIndex -1 means
 * the next slot is not yet located.
 */
public abstract class SlotIterator2
  implements Iterator
{
  public int index;
  public int nextIndex;
  public final SynchronizedSet array;
  private static boolean assertionsDisabled = !SynchronizedSet.class.desiredAssertionStatus();
  
  private SlotIterator2(SynchronizedSet array)
  {
    this.array = array;
    this.index = -1;
    this.nextIndex = -1;
  }
  
  public SlotIterator2(SynchronizedSet array, byte marker)
  {
    this(array);
  }
  
  @Override
  public boolean hasNext()
  {
    if (this.nextIndex == -1) {
      ReflectionUtils.advance(this);
    }
    // Iteration ends once nextIndex reaches slots.length.
    return this.nextIndex < this.array.slots.length;
  }
  
  @Override
  public void remove()
  {
    if (this.index == -1) {
      throw new IllegalStateException("value already removed, call next first");
    }
    if ((!assertionsDisabled) && (this.array.slots[this.index] == SynchronizedSet.EMPTY)) {
      throw new AssertionError();
    }
    ReflectionUtils.removeAt(this.array, this.index);
    // the freed slot was refilled by another value
    if (this.array.slots[this.index] != SynchronizedSet.EMPTY)
    {
      // Stepping back before advance makes the refilled slot get visited again instead of skipped.
      this.index -= 1;
      ReflectionUtils.advance(this);
      this.index = -1;
    }
  }
}
