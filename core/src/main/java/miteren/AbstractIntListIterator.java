/*
 * Adapts an int-based list cursor to the raw ListIterator interface. Subclasses supply the
 * primitive reads, writes and insertion, the Object methods box or unbox around them, and
 * previousIndex is derived from nextIndex.
 */
package miteren;

import java.util.ListIterator;

public abstract class AbstractIntListIterator implements ListIterator
{
    @Override
    public void set(final Object o)
    {
        // A non-Integer argument fails the cast with ClassCastException, and null fails the
        // unboxing with NullPointerException.
        final int value = ((Integer)o).intValue();
        this.setValue(value);
    }

    @Override
    public int previousIndex()
    {
        return this.nextIndex() - 1;
    }

    @Override
    public Object previous()
    {
        return this.previousValue();
    }
    
    @Override
    public Object next()
    {
        return this.nextValue();
    }
    
    @Override
    public void add(final Object o)
    {
        this.insertAtCursor();
    }
    
    public abstract void setValue(final int value);
    
    public abstract int previousValue();
    
    public abstract int nextValue();
    
    public abstract void insertAtCursor();
}
