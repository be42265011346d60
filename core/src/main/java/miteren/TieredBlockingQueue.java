/*
 * Unbounded blocking queue with three priority tiers, each a 1024-slot ring array backed by an
 * ArrayDeque for overflow. Inserts pick a tier by priority, and add, put, both offer forms and
 * addAll always use priority 1. Removal always takes from the first nonempty tier in the order
 * main, buffer, secondary, refilling an empty ring from its deque first, so each tier keeps FIFO
 * order. All state is guarded by the object's monitor: insert notifies one waiter, take waits on
 * the monitor, and timed poll waits until a deadline through ReflectionUtils.awaitUntil.
 */
package miteren;

import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public final class TieredBlockingQueue implements BlockingQueue {
   /**
    * Overflow for the main tier: elements wait here while the ring is full and move into the ring
    * only after it has emptied.
    */
   public final Queue mainQueue;
   /**
    * For each ring, head is the next slot to read and tail the next slot to write; both wrap at
    * 1024.
    */
   public int secondaryTail;
   public int bufferHead;
   public final Object[] secondaryRing;
   public final Queue secondaryQueue;
   public int bufferTail;
   public int mainTail;
   public int mainHead;
   public final Queue bufferQueue;
   public final Object[] bufferRing;
   public int secondaryHead;
   /**
    * Each ring holds at most 1023 elements; one slot always stays free so that head == tail means
    * empty.
    */
   public final Object[] mainRing = new Object[1024];

   @Override
   public final synchronized boolean isEmpty() {
      // The deques must be checked as well: after the last ring element is taken, a deque keeps
      // its elements until the next peek or extract refills the ring.
      return this.mainHead == this.mainTail && this.bufferHead == this.bufferTail && this.secondaryHead == this.secondaryTail && this.mainQueue.isEmpty() && this.bufferQueue.isEmpty() && this.secondaryQueue.isEmpty();
   }

   @Override
   public final Iterator iterator() {
      // contains, remove, retainAll and toArray all walk the queue through this iterator.
      return new QueueIterator(this);
   }

   /**
    * Returns the head element without removing it, or null when every tier is empty; refilling may
    * move deque elements into an empty ring and rewrite its tail as a side effect.
    */
   private synchronized Object peekNext() {
      // tier order is fixed: main ring, then buffer ring, then secondary ring; a tier is skipped
      // only when its ring is empty and its deque has nothing to move into it
      if (this.mainHead == this.mainTail && !this.drainMain()) {
         if (this.bufferHead == this.bufferTail && !this.drainBuffer()) {
            if (this.secondaryHead == this.secondaryTail && !this.drainSecondary()) {
               return null;

            } else {
               return this.secondaryRing[this.secondaryHead];
            }
         } else {
            return this.bufferRing[this.bufferHead];
         }
      } else {
         return this.mainRing[this.mainHead];
      }
   }

   /**
    * priority 0 or below goes to the secondary tier, exactly 1 to the buffer tier, anything above 1
    * to the main tier
    */
   public final synchronized void insert(Object element, int priority) {
      if (priority > 0) {
         if (priority == 1) {
            this.offerBuffer(element);
         } else {
            this.offerMain(element);
         }
      } else {
         this.offerSecondary(element);
      }

      // notify wakes one thread waiting on this monitor, such as a blocked take.
      this.notify();
   }

   @Override
   public final synchronized boolean contains(Object element) {
      if (element == null) {
         return false;
      } else {
         Iterator iterator = iterator();

         while(iterator.hasNext()) {
            Object candidate = iterator.next();
            if (candidate.equals(element)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final boolean add(Object element) {
      // add, put and both offer forms never block or fail; each inserts at priority 1, the buffer
      // tier, and returns true where a result is expected.
      this.insert(element, 1);
      return true;
   }

   @Override
   public final int remainingCapacity() {
      // No bound is reported because the overflow deques grow without limit.
      return Integer.MAX_VALUE;
   }

   @Override
   public final void put(Object element) {
      this.insert(element, 1);
   }

   private synchronized Object extract() {
      // Uses the same tier choice as peekNext, but nulls the taken slot so the ring drops its
      // reference, then advances head.
      if (this.mainHead == this.mainTail && !this.drainMain()) {
         if (this.bufferHead == this.bufferTail && !this.drainBuffer()) {
            if (this.secondaryHead == this.secondaryTail && !this.drainSecondary()) {
               return null;
            } else {
               Object secondaryElement = this.secondaryRing[this.secondaryHead];
               this.secondaryRing[this.secondaryHead] = null;
               this.secondaryHead = advanceIndex(this.secondaryHead);
               return secondaryElement;
            }
         } else {
            Object bufferElement = this.bufferRing[this.bufferHead];
            this.bufferRing[this.bufferHead] = null;
            this.bufferHead = advanceIndex(this.bufferHead);
            return bufferElement;
         }
      } else {
         Object mainElement = this.mainRing[this.mainHead];
         this.mainRing[this.mainHead] = null;
         this.mainHead = advanceIndex(this.mainHead);
         return mainElement;
      }
   }

   private static int advanceIndex(int index) {
      // Masking with 1023 wraps the last slot back to the first: advanceIndex(1023) == 0. This
      // works because 1024 is a power of two.
      return (index + 1) & 1023;
   }

   // an element goes to its deque while the ring is full or the deque still holds older elements
   private static int append(Object[] ring, int head, int tail, Queue queue, Object element) {
      // Any element already waiting in the deque sends the new one there too, so a new element
      // never overtakes older overflow and FIFO order holds.
      if (queue.isEmpty() && advanceIndex(tail) != head) {
         ring[tail] = element;
         return advanceIndex(tail);
      } else {
         queue.add(element);
         return tail;
      }
   }

   // moves elements from the deque into the empty ring starting at head; returns the new tail
   private static int refill(Object[] ring, int head, Queue queue) {
      // The ring is empty when this is called (head == tail), so filling starts at head and stops
      // with one slot free; with 1500 waiting, 1023 move and 477 stay in the deque.
      int tail = head;

      while (advanceIndex(tail) != head && !queue.isEmpty()) {
         ring[tail] = queue.poll();
         tail = advanceIndex(tail);
      }

      return tail;
   }

   private void offerMain(Object element) {
      this.mainTail = append(this.mainRing, this.mainHead, this.mainTail, this.mainQueue, element);
   }

   private void offerBuffer(Object element) {
      this.bufferTail = append(this.bufferRing, this.bufferHead, this.bufferTail, this.bufferQueue, element);
   }

   private void offerSecondary(Object element) {
      this.secondaryTail = append(this.secondaryRing, this.secondaryHead, this.secondaryTail, this.secondaryQueue, element);
   }

   private boolean drainMain() {
      // True when at least one element moved; overwriting mainTail is valid only because the
      // callers invoke this when the ring is empty.
      return (this.mainTail = refill(this.mainRing, this.mainHead, this.mainQueue)) != this.mainHead;
   }

   private boolean drainBuffer() {
      return (this.bufferTail = refill(this.bufferRing, this.bufferHead, this.bufferQueue)) != this.bufferHead;
   }

   private boolean drainSecondary() {
      return (this.secondaryTail = refill(this.secondaryRing, this.secondaryHead, this.secondaryQueue)) != this.secondaryHead;
   }

   public TieredBlockingQueue() {
      this.mainQueue = new ArrayDeque();
      this.bufferRing = new Object[1024];
      this.bufferQueue = new ArrayDeque();
      this.secondaryRing = new Object[1024];
      this.secondaryQueue = new ArrayDeque();
   }

   @Override
   public final boolean offer(Object element) {
      this.insert(element, 1);
      return true;
   }

   @Override
   public final synchronized boolean containsAll(Collection elements) {
      Iterator iterator = elements.iterator();

      Object element;
      do {
         if (!iterator.hasNext()) {
            return true;
         }

         element = iterator.next();
      } while(this.contains(element));

      return false;
   }

   @Override
   public final Object element() {
      // element and remove throw NoSuchElementException when every tier is empty, while peek and
      // poll return null.
      Object head = this.peekNext();
      if (head == null) {
         throw new NoSuchElementException();
      } else {
         return head;
      }
   }

   @Override
   public final synchronized boolean removeAll(Collection elements) {
      boolean changed = false;
      Iterator iterator = elements.iterator();

      while(true) {
         while(true) {
            if (!iterator.hasNext()) {
               return changed;
            }

            Object element = iterator.next();
            // Each argument element removes at most one equal occurrence, so other duplicates in
            // the queue stay.
            if (this.remove(element)) {
               changed = true;
            }
         }
      }
   }

   @Override
   public final synchronized int size() {
      int total = 0;
      // A ring's count is tail - head, or tail + 1024 - head once tail has wrapped; head 1020 and
      // tail 3 give 3 + 1024 - 1020 = 7.
      if (this.mainHead <= this.mainTail) {
         total += this.mainTail - this.mainHead;
      } else {
         total += this.mainTail + 1024 - this.mainHead;
      }

      if (this.bufferHead <= this.bufferTail) {
         total += this.bufferTail - this.bufferHead;
      } else {
         total += this.bufferTail + 1024 - this.bufferHead;
      }

      if (this.secondaryHead <= this.secondaryTail) {
         total += this.secondaryTail - this.secondaryHead;
      } else {
         total += this.secondaryTail + 1024 - this.secondaryHead;
      }

      // Overflow deques add their full sizes on top of the ring counts.
      total += this.mainQueue.size() + this.bufferQueue.size() + this.secondaryQueue.size();
      return total;
   }

   @Override
   public final Object remove() {
      Object head = this.extract();
      if (head == null) {
         throw new NoSuchElementException();
      } else {
         return head;
      }
   }

   @Override
   public final Object[] toArray() {
      return this.toArray(new Object[0]);
   }

   @Override
   public final boolean offer(Object element, long timeout, TimeUnit unit) {
      // The timeout is never used, because insert does not block.
      this.insert(element, 1);
      return true;
   }

   @Override
   public final Object poll() {
      return this.extract();
   }

   @Override
   public final synchronized boolean addAll(Collection elements) {
      // Returns false only for an empty argument; otherwise every element is inserted at priority
      // 1, with one notify each.
      if (elements.isEmpty()) {
         return false;
      } else {
         Iterator iterator = elements.iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            this.insert(element, 1);
         }

         return true;
      }
   }

   @Override
   public final synchronized Object poll(long timeout, TimeUnit unit) throws InterruptedException {
      Object head = this.extract();
      if (head == null) {
         // The deadline is fixed once, so each wakeup waits only for the time left rather than a
         // fresh timeout.
         long deadline = System.nanoTime() + unit.toNanos(timeout);

         do {
            // When awaitUntil returns true the wait is over, and head, still null, is returned.
            if (ReflectionUtils.awaitUntil(this, deadline)) {
               return head;
            }
         } while ((head = this.extract()) == null);
      }

      return head;
   }

   @Override
   public final synchronized Object[] toArray(Object[] target) {
      int size = this.size();
      if (target.length < size) {
         // A too-small array is replaced by a new one of the same component type; a larger one has
         // every slot from size onward set to null.
         target = (Object[])Array.newInstance(target.getClass().getComponentType(), size);
      } else if (target.length > size) {
         Arrays.fill(target, size, target.length, null);
      }

      int index = 0;
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         target[index++] = element;
      }

      return target;
   }

   @Override
   public final Object peek() {
      return this.peekNext();
   }

   @Override
   public final synchronized boolean retainAll(Collection elements) {
      boolean changed = false;
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         if (!elements.contains(element)) {
            iterator.remove();
            changed = true;
         }
      }

      return changed;
   }

   @Override
   public final synchronized boolean remove(Object element) {
      if (element == null) {
         return false;
      } else {
         Iterator iterator = iterator();

         Object candidate;
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            candidate = iterator.next();
         } while(!candidate.equals(element));

         // Only the first equal element found by the iterator is removed.
         iterator.remove();
         return true;
      }
   }

   @Override
   public final synchronized Object take() throws InterruptedException {
      Object head;
      // The check repeats after every wakeup, so a spurious wakeup, or an element another thread
      // took first, leads back to waiting.
      while((head = this.extract()) == null) {
         this.wait();
      }

      return head;
   }

   @Override
   public final synchronized int drainTo(Collection target) {
      int drained = 0;

      Object element;
      // Empties every tier in priority order while holding the lock and returns how many elements
      // moved.
      while((element = this.extract()) != null) {
         target.add(element);
         ++drained;
      }

      return drained;
   }

   @Override
   public final synchronized void clear() {
      // Rings are nulled to drop their references and every index is reset to 0, which is an empty
      // state because head == tail in each tier.
      Arrays.fill(this.mainRing, null);
      Arrays.fill(this.bufferRing, null);
      Arrays.fill(this.secondaryRing, null);
      this.mainTail = 0;
      this.mainHead = 0;
      this.bufferTail = 0;
      this.bufferHead = 0;
      this.secondaryTail = 0;
      this.secondaryHead = 0;
      this.mainQueue.clear();
      this.bufferQueue.clear();
      this.secondaryQueue.clear();
   }

   @Override
   public final synchronized int drainTo(Collection target, int maxElements) {
      // A limit of zero or below moves nothing; otherwise draining stops as soon as maxElements
      // have moved.
      if (maxElements <= 0) {
         return 0;
      } else {
         int drained = 0;

         Object element;
         while((element = this.extract()) != null) {
            target.add(element);
            if (++drained == maxElements) {
               return drained;
            }
         }

         return drained;
      }
   }
}
