/*
 * Walks an ObjectHashMap, turning each slot found by ReflectionUtils.nextEntry into a key/value
 * entry.
 */
package miteren;

import java.util.AbstractMap;

public final class EntryIterator extends AbstractEntryIterator {
  private ObjectHashMap source;
  public EntryIterator(ObjectHashMap map) {
    super(map);
    this.source = map;
  }
  @Override
  public final Object next() {
    ReflectionUtils.nextEntry(this);
    // A fresh immutable entry, so setValue on it throws.
    return new AbstractMap.SimpleImmutableEntry(this.source.keys[this.currentIndex], this.source.values[this.currentIndex]);
  }
}
