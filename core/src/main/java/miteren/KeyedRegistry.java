/*
 * Bundles a registry's settings and indexes: a TreeMap and a HashMap index, a capacity, a bucket
 * count worked out through BakedQuadUtils, sorted and strict flags, and public counters that start
 * at zero.
 */
package miteren;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

final class KeyedRegistry {
   public final NavigableMap sortedIndex;
   public int count;
   public final boolean sorted;
   public final Map hashIndex;
   public final int bucketCount;
   public int seed;
   public final int capacity;
   public final boolean strict;
   private String prefix;
   public int limit;

   public KeyedRegistry(int capacity, boolean sorted, int buckets, boolean strict) {
      this.sortedIndex = new TreeMap();
      this.hashIndex = new HashMap();
      this.prefix = "DR";
      BakedQuadUtils.ensureInitialized();
      this.capacity = capacity;
      // computeBucketCount gets this partly built instance, so capacity, both indexes and prefix
      // are already set when it runs, but sorted and strict are not.
      this.bucketCount = BakedQuadUtils.computeBucketCount(this, buckets);
      BakedQuadUtils.ensureInitialized();
      this.sorted = sorted;
      this.strict = strict;
   }

   /**
    * The three-argument form sets strict to true.
    */
   public KeyedRegistry(int capacity, boolean sorted, int buckets) {
      this(capacity, sorted, buckets, true);
   }
}
