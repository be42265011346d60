/*
 * Base iterator over the slots of an ObjectIntHashMap. nextIndex marks the next occupied slot,
 * located lazily through ReflectionUtils.advance, and lastIndex keeps the slot last returned so
 * that remove can delete it. A nextIndex equal to keys.length means iteration is over.
 */
package miteren;

import java.util.Iterator;

public abstract class SlotIterator implements Iterator {
   private static boolean assertionsOff = !ObjectIntHashMap.class.desiredAssertionStatus();
   public final ObjectIntHashMap owner;
   public int nextIndex;
   public int lastIndex;

   private SlotIterator(ObjectIntHashMap owner) {
      this.owner = owner;
      // -1 in nextIndex means not yet positioned; -1 in lastIndex means there is nothing to
      // remove.
      this.lastIndex = -1;
      this.nextIndex = -1;
   }

   @Override
   public boolean hasNext() {
      if (this.nextIndex == -1) {
         // The first hasNext call positions the iterator, so a fresh iterator does no work until
         // it is used.
         ReflectionUtils.advance(this);
      }

      if (this.nextIndex < this.owner.keys.length) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void remove() {
      if (this.lastIndex == -1) {
         throw new IllegalStateException("value already removed, call next first");
      } else {
         // When assertions are enabled, this checks that the slot being removed is still occupied.
         if (!assertionsOff && this.owner.keys[this.lastIndex] == ObjectIntHashMap.EMPTY) {
            throw new AssertionError();
         } else {
            ReflectionUtils.removeSlot(this.owner, this.lastIndex);
            // a displaced entry moved into the removed slot, so visit it again
            if (this.owner.keys[this.lastIndex] != ObjectIntHashMap.EMPTY) {
               --this.lastIndex;
            }
            ReflectionUtils.advance(this);
            // Resetting lastIndex makes a second remove without an intervening next throw
            // IllegalStateException.
            this.lastIndex = -1;
         }
      }
   }

   /**
    * Constructor for subclasses; the byte is ignored.
    */
   public SlotIterator(ObjectIntHashMap owner, byte unused) {
      this(owner);
   }
}
