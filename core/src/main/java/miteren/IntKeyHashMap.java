/*
 * Map from int keys to objects; toString renders it as {key=value, ...} by walking an
 * IntMapEntrySet.
 */
package miteren;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Parallel arrays: keys and values share one index per slot, sized by tableSize(16).
 */
public final class IntKeyHashMap {
  public int[] keys;
  public Object[] values;
  public int size;
  public int emptyKey = 0;
  private IntKeyHashMap() {
    int capacity = ReflectionUtils.tableSize(16);
    this.loadFactor = 10;
    this.keys = new int[capacity];
    this.values = new Object[capacity];
    // emptyKey is still 0 here, since its initialiser runs before this body, so the fill is
    // skipped and the new int arrays already hold 0.
    if (this.emptyKey != 0) {
      Arrays.fill(this.keys, this.emptyKey);
    }
  }

  /**
   * The marker byte is unused; it only selects this public constructor.
   */
  public IntKeyHashMap(byte marker) {
    this();
  }
  public static final Random random = new Random();
  private int loadFactor;
  @Override public final String toString() {
    StringBuilder builder;
    (builder = new StringBuilder()).append('{');
    IntMapEntrySet entrySet = new IntMapEntrySet(this);
    Iterator iterator = entrySet.iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      // Separator from the second entry on: entries 1->a and 2->b give {1=a, 2=b}.
      if (builder.length() > 1) {
        builder.append(", ");
      }
      builder.append(entry.getKey());
      builder.append('=');
      builder.append(entry.getValue());
    }
    builder.append('}');
    return builder.toString();
  }
}
