package miteren;

import java.util.NoSuchElementException;

public final class IntBagIterator extends IntIterator {
   public final PaletteBuilder bag;
   /**
    * -1 means not yet positioned; advanceToValid is run before the next read.
    */
   public int nextIndex;
   /**
    * -1 means nothing can be removed until next is called.
    */
   public int lastReturned = -1;

   @Override
   public final Object next() {
      return Integer.valueOf(this.nextInt());
   }

   public IntBagIterator(PaletteBuilder bag) {
      this(bag, (byte)0);
   }

   @Override
   public final int nextInt() {
      if(nextIndex == -1) {
         ReflectionUtils.advanceToValid(this);
      }

      // A position at or past the bucket array means the iteration is exhausted.
      if(nextIndex >= bag.buckets.length) {
         throw new NoSuchElementException("no additional elements to fetch");
      } else {
         lastReturned = nextIndex;
         // Reset so that the following call advances again.
         nextIndex = -1;
         return bag.buckets[lastReturned];
      }
   }

   @Override
   public final boolean hasNext() {
      if(nextIndex == -1) {
         ReflectionUtils.advanceToValid(this);
      }

      return nextIndex < bag.buckets.length;
   }

   private IntBagIterator(PaletteBuilder bag, byte unused) {
      this.bag = bag;
      nextIndex = -1;
   }

   @Override
   public final Integer nextInteger() {
      return Integer.valueOf(this.nextInt());
   }

   @Override
   public final void remove() {
      if(lastReturned == -1) {
         throw new IllegalStateException("value already removed, call next first");
      } else {
         assert bag.buckets[lastReturned] != bag.emptyValue;

         ReflectionUtils.clearSlot(bag, lastReturned);
         // If clearSlot left another value in this slot, lastReturned is stepped back one before
         // advancing, so the advance starts at this slot.
         if(bag.buckets[lastReturned] != bag.emptyValue) {
            --lastReturned;
         }
         ReflectionUtils.advanceToValid(this);
         lastReturned = -1;

      }
   }
}
