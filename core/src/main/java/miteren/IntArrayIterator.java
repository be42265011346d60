/*
 * Walks an IntArrayList by index, reading its size and values fields directly, and removes the
 * last returned element by shifting the tail down in place. The removable flag allows one remove
 * per nextInt and is cleared by each remove.
 */
package miteren;

import java.util.NoSuchElementException;

public final class IntArrayIterator extends IntIterator
{
    private IntArrayList array; // reference to current list
    private boolean removable;
    
    private int position = 0;
    
    public IntArrayIterator(final IntArrayList array)
    {
        super();
        
        this.array = array;
        this.removable = false;
    }

    @Override
    public final boolean hasNext()
    {
        if(this.position < this.array.size)
        {
            return true;
        }
        
        return false;
    }
    
    @Override
    public final int nextInt()
    {
        if(!this.hasNext())
        {
            throw new NoSuchElementException("no additional elements to fetch");
        }
        
        final int value = this.array.values[this.position++];
        this.removable = true;
        
        return value;
    }
    
    @Override
    public final void remove()
    {
        if(!this.removable)
        {
            throw new IllegalStateException("value already removed, call next first");
        }
        
        final IntArrayList list = this.array;
        // Example: with size 4, two nextInt calls leave position 2, so index 1 goes. values[2..3]
        // move to [1..2], size becomes 3 and position 1, so the next fetch returns the element
        // that followed the removed one.
        final int index = this.position - 1;
        
        if(index >= 0 && index < list.size)
        {
            if(index < list.size - 1)
            {
                System.arraycopy(list.values, index + 1, list.values, index, list.size - index - 1);
            }
            
            --list.size;
            --this.position;
            this.removable = false;
            
            return;
        }
        
        throw new IndexOutOfBoundsException();
    }
}
