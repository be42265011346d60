/*
 * Walks an EntityList's arrays in order: primary first, then secondary, then tertiary, each read
 * up to its current count. remove deletes the last returned entity through the list itself. It
 * then steps back one slot, so that slot is read again by next and the segment limit shrinks by
 * one.
 */
package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.entity.Entity;

public final class EntityIterator implements Iterator {
   /**
    * The flag comes from EntityList's assertion status, not from this class.
    */
   private static boolean assertionsOff = !EntityList.class.desiredAssertionStatus();
   private EntityList source;
   private Entity[] segment;
   private int index;
   private int limit;
   private Entity last;

   public EntityIterator(EntityList source) {
      this.source = source;
      this.segment = (Entity[])source.primary;
      this.limit = source.primaryCount;
   }

   /**
    * Runs only when the current segment is used up. Primary moves to secondary when secondary is
    * non-empty. Any non-tertiary segment then moves to tertiary when tertiary is non-empty.
    * Example: counts 2, 0, 3 yield two primary entries, then three tertiary entries.
    */
   private boolean advanceSegment() {
      if(!assertionsOff && this.index < this.limit) {
         throw new AssertionError();
      } else if(this.segment == this.source.primary && this.source.secondaryCount > 0) {
         this.segment = (Entity[])this.source.secondary;
         this.limit = this.source.secondaryCount;
         this.index = 0;
         return true;
      } else if(this.segment != this.source.tertiary && this.source.tertiaryCount > 0) {
         this.segment = this.source.tertiary;
         this.limit = this.source.tertiaryCount;
         this.index = 0;
         return true;
      } else {
         return false;
      }
   }

   @Override
   public Object next() {
      if(this.index < this.limit || this.advanceSegment()) {
         this.last = this.segment[this.index++];
         return this.last;
      } else {
         throw new NoSuchElementException();
      }
   }

   @Override
   public boolean hasNext() {
      return this.index < this.limit || this.advanceSegment();
   }

   @Override
   public void remove() {
      // Calling remove before next, or twice in a row, throws, because last is cleared after each
      // removal.
      if(this.last == null) {
         throw new IllegalStateException();
      } else {
         this.source.remove(this.last);
         this.last = null;
         // Steps back one, so the slot just read is visited again by next, and the segment is one shorter.
         if(this.index > 0) {
            --this.index;
            --this.limit;
         }

      }
   }
}
