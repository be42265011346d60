/*
 * Flattens a map from keys to lists into one sequence of key-value entries, one per list element,
 * read from source.owner.backing. hasNext skips empty lists and caches the current key and the
 * inner iterator. next pairs each element with that key in an immutable entry.
 */
package miteren;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class FlatEntryIterator
  implements Iterator
{
  private final MultiListSetView source;
  private Object currentKey;
  private Iterator outerIterator;
  private Iterator innerIterator;
  
  public FlatEntryIterator(MultiListSetView source)
  {
    this.source = source;
    this.outerIterator = this.source.owner.backing.entrySet().iterator();
  }
  
  @Override
  public final void remove()
  {
    // Works only once a list has been entered, and removes the element from that list, not the map
    // entry.
    if (this.innerIterator == null) {
      throw new IllegalStateException();
    }
    this.innerIterator.remove();
  }
  
  @Override
  public final boolean hasNext()
  {
    findList:
    if ((this.innerIterator == null) || (!this.innerIterator.hasNext()))
    {
      Map.Entry entry;
      do
      {
        if (!this.outerIterator.hasNext())
        {
          // A null inner iterator marks the end: later hasNext calls return false and remove
          // throws IllegalStateException.
          this.innerIterator = null;
          break findList;
        }
        entry = (Map.Entry)this.outerIterator.next();
      } while (((List)entry.getValue()).isEmpty());
      this.currentKey = entry.getKey();
      this.innerIterator = ((List)entry.getValue()).iterator();
    }
    return this.innerIterator != null;
  }
  
  @Override
  public final Object next()
  {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return new AbstractMap.SimpleImmutableEntry(this.currentKey, this.innerIterator.next());
  }
}
