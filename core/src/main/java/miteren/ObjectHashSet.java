package miteren;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Open-addressed hash set over one array; a null element marks an empty slot, so null is never a
 * member. The table grows once size exceeds 10/16 of its length.
 */
public final class ObjectHashSet extends AbstractSet
{
    public static final Object HOLE = null;
    
    public Object[] elements;
    
    public int size;
    
    public ObjectHashSet()
    {
        this.elements = new Object[16];
    }
    
    public ObjectHashSet(final byte unused)
    {
        this();
    }
    
    @Override
    public final boolean add(final Object element)
    {
        if(element == null)
        {
            throw new IllegalArgumentException("invalid element: null");
        }
        
        final int slot = ReflectionUtils.findSlot(this, element);
        
        if(this.elements[slot] != HOLE)
        {
            return false;
        }
        
        this.elements[slot] = element;
        
        if(++this.size > this.elements.length * 10 / 16)
        {
            ReflectionUtils.rehash(this);
        }
        
        return true;
    }
    
    @Override
    public final boolean contains(final Object element)
    {
        return element != null && this.elements[ReflectionUtils.findSlot(this, element)] != HOLE;
    }
    
    @Override
    public final boolean remove(final Object element)
    {
        if(element == null)
        {
            return false;
        }
        
        final int slot = ReflectionUtils.findSlot(this, element);
        
        if(this.elements[slot] == HOLE)
        {
            return false;
        }
        
        ReflectionUtils.removeAt(this, slot);
        
        return true;
    }
    
    @Override
    public final void clear()
    {
        Arrays.fill(this.elements, HOLE);
        this.size = 0;
    }
    
    @Override
    public final int size()
    {
        return this.size;
    }
    
    @Override
    public final Iterator iterator()
    {
        return new ElementIterator(this, (byte)0);
    }
}
