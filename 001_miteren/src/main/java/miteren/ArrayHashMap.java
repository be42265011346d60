package miteren;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Parallel arrays: hashes and values share one index per slot, sized by tableSize(16).
 */
public final class ArrayHashMap {
  public int[] hashes;
  public Object[] values;
  public int size;
  public int modCount = 0;
  private ArrayHashMap() {
    int capacity = ReflectionUtils.tableSize(16);
    this.threshold = 10;
    this.hashes = new int[capacity];
    this.values = new Object[capacity];
    if (this.modCount != 0) {
      Arrays.fill(this.hashes, this.modCount);
    }
  }

  public ArrayHashMap(byte marker) {
    this();
  }
  public static final Random random = new Random();
  private int threshold;
  @Override public final String toString() {
    StringBuilder builder;
    (builder = new StringBuilder()).append('{');
    IntMapEntrySet entrySet = new IntMapEntrySet(this);
    Iterator iterator = entrySet.iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      // A separator is added only once something follows the opening brace, giving "{k=v, k2=v2}".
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
