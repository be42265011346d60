package miteren;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Walks Tag nodes linked through parent and next. Indices come from depth, which holds only while
 * list.cache is set.
 */
public final class LinkedNodeIterator implements ListIterator {
   private LinkedNodeList list;
   private Tag lastReturned;
   private Tag nextNode;
   private Tag previousNode;

   @Override
   public final int previousIndex() {
      if(this.previousNode == null) {
         return -1;
      } else {
         // The cache is rebuilt on demand after any change cleared it.
         if(this.list.cache == null) {
            this.list.cache = ReflectionUtils.buildCache(this.list);
         }

         return this.previousNode.depth;
      }
   }

   @Override
   public final void remove() {
      if(this.lastReturned != null) {
         // If the node came from previous, the cursor moves past it; if it came from next,
         // previousNode moves back.
         if(this.lastReturned == this.nextNode) {
            this.nextNode = this.nextNode.next;
         } else {
            this.previousNode = this.previousNode.parent;
         }

         // unlink the node from the list
         LinkedNodeList list = this.list;
         Tag node = this.lastReturned;
         --list.size;
         Tag next = node.next;
         Tag prev = node.parent;
         if(next == null) {
            if(prev == null) {
               list.head = null;
               list.tail = null;
            } else {
               prev.next = null;
               list.tail = prev;
            }
         } else if(prev == null) {
            list.head = next;
            next.parent = null;
         } else {
            prev.next = next;
            next.parent = prev;
         }

         // Removal clears the index cache, and depth -1 marks the node as detached.
         list.cache = null;
         node.depth = -1;
         node.parent = null;
         node.next = null;
         // Cleared so that a second remove or set throws IllegalStateException.
         this.lastReturned = null;
      } else {
         throw new IllegalStateException();
      }
   }

   @Override
   public final boolean hasNext() {
      return this.nextNode != null;
   }

   @Override
   public final Object previous() {
      Tag result = this.previousNode;
      if(result == null) {
         throw new NoSuchElementException();
      }
      this.nextNode = result;
      this.previousNode = result.parent;
      this.lastReturned = result;
      return result;
   }

   @Override
   public final void set(Object obj) {
      if(this.lastReturned != null) {
         // put the new node in place of the last returned one
         LinkedNodeList list = this.list;
         Tag old = this.lastReturned;
         Tag replacement = (Tag)obj;
         Tag next = old.next;
         replacement.next = next;
         if(next != null) {
            next.parent = replacement;
         } else {
            list.tail = replacement;
         }

         Tag prev = old.parent;
         replacement.parent = prev;
         if(prev != null) {
            prev.next = replacement;
         } else {
            list.head = replacement;
         }

         // With a cache, the replacement takes the old index. Without one, depth is set to 0 and
         // the cache stays null.
         if(list.cache != null) {
            int index = old.depth;
            list.cache[index] = replacement;
            replacement.depth = index;
         } else {
            replacement.depth = 0;
         }

         old.depth = -1;
         old.parent = null;
         old.next = null;
         // The cursor, and a following remove or set, now refer to the replacement.
         if(this.lastReturned == this.previousNode) {
            this.previousNode = (Tag)obj;
         } else {
            this.nextNode = (Tag)obj;
         }
         this.lastReturned = (Tag)obj;

      } else {
         throw new IllegalStateException();
      }
   }

   @Override
   public final int nextIndex() {
      if(this.nextNode == null) {
         // Past the end, the index equals the size.
         return this.list.size;
      } else {
         if(this.list.cache == null) {
            this.list.cache = ReflectionUtils.buildCache(this.list);
         }

         return this.nextNode.depth;
      }
   }

   @Override
   public final void add(Object obj) {
      // Inserts before nextNode, after the tail when at the end, or into an empty list.
      if(this.nextNode != null) {
         ReflectionUtils.insertBefore(this.list, this.nextNode, (Tag)obj);
      } else if(this.previousNode != null) {
         // link the new node after the previous one
         LinkedNodeList list = this.list;
         Tag prev = this.previousNode;
         Tag node = (Tag)obj;
         ++list.size;
         Tag next;
         if((next = prev.next) == null) {
            list.tail = node;
         } else {
            next.parent = node;
         }

         prev.next = node;
         node.next = next;
         node.parent = prev;
         // The size grows and the index cache is cleared.
         list.cache = null;
         node.depth = 0;
      } else {
         ReflectionUtils.addToTail(this.list, (Tag)obj);
      }

      // The added node becomes previous, so next is unchanged, and remove or set need another next
      // or previous call.
      this.previousNode = (Tag)obj;
      this.lastReturned = null;
   }

   @Override
   public final boolean hasPrevious() {
      return this.previousNode != null;
   }

   public LinkedNodeIterator(LinkedNodeList list, int index) {
      this.list = list;
      // An index equal to the size starts after the tail.
      if(index == list.size) {
         this.nextNode = null;
         this.previousNode = list.tail;
      } else {
         this.nextNode = ReflectionUtils.getNode(list, index);
         this.previousNode = this.nextNode.parent;
      }

   }

   @Override
   public final Object next() {
      if(this.nextNode == null) {
         throw new NoSuchElementException();
      } else {
         Tag result = this.nextNode;
         this.previousNode = result;
         this.nextNode = result.next;
         this.lastReturned = result;
         return result;
      }
   }
}
