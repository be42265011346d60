/*
 * A set of int values stored directly in the buckets array, where a slot equal to emptyValue
 * counts as free, which is why IntHashSetIterator asserts a returned slot differs from it. The
 * private constructor scales the requested capacity by 16/10 and lets ReflectionUtils.tableSize
 * pick the table length; loadFactor is always 10. Iteration and toString both go through
 * ReflectionUtils.iteratorOf.
 */
package miteren;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

public final class IntHashSet implements Iterable {
   public final int loadFactor;
   public int size;
   /**
    * True when assertions are disabled for this class.
    */
   static final boolean assertionsOff = !IntHashSet.class.desiredAssertionStatus();
   public int[] buckets;
   public static final Random RANDOM = new Random();
   public int emptyValue = 0;

   public IntHashSet() {
      this(10);
   }

   /**
    * The byte argument only selects a larger starting capacity of 40 instead of 10.
    */
   public IntHashSet(byte unused) {
      this(40);
   }

   private IntHashSet(int initialCapacity) {
      if(initialCapacity <= 0) {
         throw new IllegalArgumentException("initialCapacity has to be at least 1");
      } else {
         // Rounds initialCapacity * 16 / 10 up: 10 gives (160 + 9) / 10 = 16, and 40 gives 64,
         // before tableSize.
         int entryCount = ((initialCapacity << 4) + 10 - 1) / 10;
         int tableSize = ReflectionUtils.tableSize(entryCount);

         this.loadFactor = 10;
         this.buckets = new int[tableSize];
         if(this.emptyValue != 0) {
            Arrays.fill(this.buckets, this.emptyValue);
         }

      }
   }

   /**
    * Arrays.copyOf gives the copy its own bucket array, so later changes to either set leave the
    * other untouched.
    */
   public IntHashSet(IntHashSet source) {
      this.loadFactor = source.loadFactor;
      this.emptyValue = source.emptyValue;
      this.size = source.size;
      this.buckets = Arrays.copyOf(source.buckets, source.buckets.length);
   }

   @Override
   public final Iterator iterator() {
      return ReflectionUtils.iteratorOf(this);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append('[');
      IntIterator iterator = ReflectionUtils.iteratorOf(this);

      while(iterator.hasNext()) {
         // A length above 1 means a value already follows the opening bracket; for values 3 then 5
         // the result is [3, 5].
         if(builder.length() > 1) {
            builder.append(", ");
         }

         builder.append(iterator.nextInt());
      }

      builder.append(']');
      return builder.toString();
   }
}
