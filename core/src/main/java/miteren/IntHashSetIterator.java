/*
 * Walks the non-empty slots of an IntHashSet's buckets. nextIndex is -1 until
 * ReflectionUtils.advanceToValid positions it, and any value at or past buckets.length means the
 * end; lastReturned is -1 whenever there is nothing to remove. next and nextInteger box the result
 * of nextInt.
 */
package miteren;

import java.util.NoSuchElementException;

public final class IntHashSetIterator extends IntIterator {
   public final IntHashSet set;
   public int nextIndex;
   public int lastReturned = -1;

   @Override
   public final Object next() {
      return Integer.valueOf(this.nextInt());
   }

   public IntHashSetIterator(IntHashSet set) {
      this(set, (byte)0);
   }

   @Override
   public final int nextInt() {
      if(nextIndex == -1) {
         ReflectionUtils.advanceToValid(this);
      }

      if(nextIndex >= set.buckets.length) {
         throw new NoSuchElementException("no additional elements to fetch");
      } else {
         lastReturned = nextIndex;
         // Resetting to -1 makes the following hasNext or nextInt run advanceToValid again.
         nextIndex = -1;
         return set.buckets[lastReturned];
      }
   }

   @Override
   public final boolean hasNext() {
      if(nextIndex == -1) {
         ReflectionUtils.advanceToValid(this);
      }

      return nextIndex < set.buckets.length;
   }

   private IntHashSetIterator(IntHashSet set, byte unused) {
      this.set = set;
      nextIndex = -1;
   }

   @Override
   public final Integer nextInteger() {
      return Integer.valueOf(this.nextInt());
   }

   @Override
   public final void remove() {
      // Only one remove per returned value, because lastReturned is set back to -1 after each
      // removal.
      if(lastReturned == -1) {
         throw new IllegalStateException("value already removed, call next first");
      } else {
         assert set.buckets[lastReturned] != set.emptyValue;

         ReflectionUtils.clearSlot(set, lastReturned);
         // A slot that is non-empty after clearSlot now holds another value, so lastReturned steps
         // back one before advanceToValid runs.
         if(set.buckets[lastReturned] != set.emptyValue) {
            --lastReturned;
         }
         ReflectionUtils.advanceToValid(this);
         lastReturned = -1;

      }
   }
}
