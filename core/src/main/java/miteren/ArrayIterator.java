/*
 * Walks the slots of an IntKeyHashMap's keys array with a cursor that ReflectionUtils.advance
 * moves forward, starting at -1 until the first hasNext call. index holds the slot last handed out
 * and goes back to -1 after remove, so each remove needs a next before it; subclasses supply next.
 */
package miteren;

import java.util.Iterator;

public abstract class ArrayIterator implements Iterator
{
   public int cursor;
   public final IntKeyHashMap owner;
   public int index;

   @Override
   public boolean hasNext()
   {
      if(cursor == -1)
         ReflectionUtils.advance(this);
      // Once the cursor reaches keys.length every slot has been passed and iteration is over.
      if(cursor < owner.keys.length)
         return true;
      
      return false;
   }

   @Override
   public void remove()
   {
      if(index == -1)
         throw new IllegalStateException("value already removed, call next first");
      assert owner.keys[index] != owner.emptyKey;
      ReflectionUtils.removeAt(owner, index);
      // another entry moved into the slot, so it has to be visited again
      if(owner.keys[index] != owner.emptyKey)
      {
         index--;
      }
      ReflectionUtils.advance(this);
      index = -1;
   }

   private ArrayIterator(IntKeyHashMap owner)
   {
      this.owner = owner;
      index = -1;
      cursor = -1;
   }

   public ArrayIterator(IntKeyHashMap owner, byte marker) { this(owner); }
}
