package miteren;

import java.util.AbstractMap;

public final class EntryIterator extends AbstractEntryIterator {
  private ObjectHashMap map2;
  public EntryIterator(ObjectHashMap map2) {
    super(map2);
    this.map2 = map2;
  }
  /**
   * Returns an immutable snapshot of the pair, so setValue on it throws.
   */
  @Override
  public final Object next() {
    EntryIterator self = this;
    ReflectionUtils.nextEntry(this);
    return new AbstractMap.SimpleImmutableEntry(self.map2.keys[self.currentIndex], self.map2.values[self.currentIndex]);
  }
}
