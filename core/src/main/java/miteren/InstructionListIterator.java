package miteren;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Walks InstructionNode nodes linked through previousInsn and nextInsn. Indices come from InstructionNode.index, which holds only while
 * list.cache is set.
 */
public final class InstructionListIterator implements ListIterator {
   private InstructionList list;
   private InstructionNode lastReturned;
   private InstructionNode nextInsn;
   private InstructionNode previousInsn;

   @Override
   public final int previousIndex() {
      if(this.previousInsn == null) {
         return -1;
      } else {
         // The cache is rebuilt on demand after any change cleared it.
         if(this.list.cache == null) {
            this.list.cache = ReflectionUtils.toArray(this.list);
         }

         return this.previousInsn.index;
      }
   }

   @Override
   public final void remove() {
      if(this.lastReturned != null) {
         // If the node came from previous, the cursor moves past it; if it came from next,
         // previousInsn moves back.
         if(this.lastReturned == this.nextInsn) {
            this.nextInsn = this.nextInsn.nextInsn;
         } else {
            this.previousInsn = this.previousInsn.previousInsn;
         }

         // unlink the node from the list
         InstructionList list = this.list;
         InstructionNode node = this.lastReturned;
         --list.size;
         InstructionNode next = node.nextInsn;
         InstructionNode prev = node.previousInsn;
         if(next == null) {
            if(prev == null) {
               list.firstInsn = null;
               list.lastInsn = null;
            } else {
               prev.nextInsn = null;
               list.lastInsn = prev;
            }
         } else if(prev == null) {
            list.firstInsn = next;
            next.previousInsn = null;
         } else {
            prev.nextInsn = next;
            next.previousInsn = prev;
         }

         // Removal clears the index cache, and index -1 marks the node as detached.
         list.cache = null;
         node.index = -1;
         node.previousInsn = null;
         node.nextInsn = null;
         // Cleared so that a second remove or set throws IllegalStateException.
         this.lastReturned = null;
      } else {
         throw new IllegalStateException();
      }
   }

   @Override
   public final boolean hasNext() {
      return this.nextInsn != null;
   }

   @Override
   public final Object previous() {
      InstructionNode result = this.previousInsn;
      if(result == null) {
         throw new NoSuchElementException();
      }
      this.nextInsn = result;
      this.previousInsn = result.previousInsn;
      this.lastReturned = result;
      return result;
   }

   @Override
   public final void set(Object obj) {
      if(this.lastReturned != null) {
         // put the new node in place of the last returned one
         InstructionList list = this.list;
         InstructionNode old = this.lastReturned;
         InstructionNode replacement = (InstructionNode)obj;
         InstructionNode next = old.nextInsn;
         replacement.nextInsn = next;
         if(next != null) {
            next.previousInsn = replacement;
         } else {
            list.lastInsn = replacement;
         }

         InstructionNode prev = old.previousInsn;
         replacement.previousInsn = prev;
         if(prev != null) {
            prev.nextInsn = replacement;
         } else {
            list.firstInsn = replacement;
         }

         // With a cache, the replacement takes the old index. Without one, index is set to 0 and
         // the cache stays null.
         if(list.cache != null) {
            int index = old.index;
            list.cache[index] = replacement;
            replacement.index = index;
         } else {
            replacement.index = 0;
         }

         old.index = -1;
         old.previousInsn = null;
         old.nextInsn = null;
         // The cursor, and a following remove or set, now refer to the replacement.
         if(this.lastReturned == this.previousInsn) {
            this.previousInsn = (InstructionNode)obj;
         } else {
            this.nextInsn = (InstructionNode)obj;
         }
         this.lastReturned = (InstructionNode)obj;

      } else {
         throw new IllegalStateException();
      }
   }

   @Override
   public final int nextIndex() {
      if(this.nextInsn == null) {
         // Past the end, the index equals the size.
         return this.list.size;
      } else {
         if(this.list.cache == null) {
            this.list.cache = ReflectionUtils.toArray(this.list);
         }

         return this.nextInsn.index;
      }
   }

   @Override
   public final void add(Object obj) {
      // Inserts before nextInsn, after the tail when at the end, or into an empty list.
      if(this.nextInsn != null) {
         ReflectionUtils.insertBefore(this.list, this.nextInsn, (InstructionNode)obj);
      } else if(this.previousInsn != null) {
         // link the new node after the previous one
         InstructionList list = this.list;
         InstructionNode prev = this.previousInsn;
         InstructionNode node = (InstructionNode)obj;
         ++list.size;
         InstructionNode next;
         if((next = prev.nextInsn) == null) {
            list.lastInsn = node;
         } else {
            next.previousInsn = node;
         }

         prev.nextInsn = node;
         node.nextInsn = next;
         node.previousInsn = prev;
         // The size grows and the index cache is cleared.
         list.cache = null;
         node.index = 0;
      } else {
         ReflectionUtils.addToTail(this.list, (InstructionNode)obj);
      }

      // The added node becomes previous, so next is unchanged, and remove or set need another next
      // or previous call.
      this.previousInsn = (InstructionNode)obj;
      this.lastReturned = null;
   }

   @Override
   public final boolean hasPrevious() {
      return this.previousInsn != null;
   }

   public InstructionListIterator(InstructionList list, int index) {
      this.list = list;
      // An index equal to the size starts after the tail.
      if(index == list.size) {
         this.nextInsn = null;
         this.previousInsn = list.lastInsn;
      } else {
         this.nextInsn = ReflectionUtils.getNode(list, index);
         this.previousInsn = this.nextInsn.previousInsn;
      }

   }

   @Override
   public final Object next() {
      if(this.nextInsn == null) {
         throw new NoSuchElementException();
      } else {
         InstructionNode result = this.nextInsn;
         this.previousInsn = result;
         this.nextInsn = result.nextInsn;
         this.lastReturned = result;
         return result;
      }
   }
}
