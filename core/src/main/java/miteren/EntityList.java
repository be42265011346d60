package miteren;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Iterator;

import net.minecraft.entity.Entity;

/**
 * A list of entities kept in three arrays, read in the order primary, secondary, tertiary. An
 * entity is added to the last segment in use, or to the next one once that is full; only the
 * tertiary array grows. A removal closes the gap inside its own segment.
 */
public class EntityList extends AbstractList {
   Object[] primary = new Entity[16];
   Object[] secondary = new Entity[64];
   Entity[] tertiary = new Entity[16];
   int primaryCount;
   int secondaryCount;
   int tertiaryCount;

   @Override
   public boolean add(Object entity) {
      if(this.secondaryCount == 0 && this.tertiaryCount == 0 && this.primaryCount < this.primary.length) {
         this.primary[this.primaryCount++] = entity;
      } else if(this.tertiaryCount == 0 && this.secondaryCount < this.secondary.length) {
         this.secondary[this.secondaryCount++] = entity;
      } else {
         if(this.tertiaryCount == this.tertiary.length) {
            this.tertiary = Arrays.copyOf(this.tertiary, this.tertiaryCount * 2);
         }

         this.tertiary[this.tertiaryCount++] = (Entity)entity;
      }

      ++this.modCount;
      return true;
   }

   @Override
   public Object get(int index) {
      if(index < 0 || index >= this.size()) {
         throw new IndexOutOfBoundsException("Index: " + index + ", size: " + this.size());
      } else if(index < this.primaryCount) {
         return this.primary[index];
      } else {
         index -= this.primaryCount;
         return index < this.secondaryCount ? this.secondary[index] : this.tertiary[index - this.secondaryCount];
      }
   }

   @Override
   public int size() {
      return this.primaryCount + this.secondaryCount + this.tertiaryCount;
   }

   @Override
   public Iterator iterator() {
      return new EntityIterator(this);
   }

   @Override
   public boolean remove(Object entity) {
      int index = this.indexOf(entity);
      if(index < 0) {
         return false;
      } else {
         this.remove(index);
         return true;
      }
   }

   @Override
   public Object remove(int index) {
      Object entity = this.get(index);
      if(index < this.primaryCount) {
         this.primaryCount = closeGap(this.primary, this.primaryCount, index);
      } else if((index -= this.primaryCount) < this.secondaryCount) {
         this.secondaryCount = closeGap(this.secondary, this.secondaryCount, index);
      } else {
         this.tertiaryCount = closeGap(this.tertiary, this.tertiaryCount, index - this.secondaryCount);
      }

      ++this.modCount;
      return entity;
   }

   private static int closeGap(Object[] segment, int count, int index) {
      System.arraycopy(segment, index + 1, segment, index, count - index - 1);
      segment[count - 1] = null;
      return count - 1;
   }
}
