/*
 * Base for iterators over an ObjectHashMap's slots. nextIndex starts at -1 and is moved lazily by
 * ReflectionUtils.advance, and iteration ends once it reaches keys.length. currentIndex is -1
 * before the first next and after each remove.
 */
package miteren;

import java.util.Iterator;

public abstract class ObjectHashMapIterator implements Iterator
{
    public final ObjectHashMap owner;
    
    public int nextIndex;
    
    public int currentIndex;
    
    @Override
    public void remove()
    {
        // A second remove without next in between throws, because currentIndex is reset to -1 at
        // the end.
        if (this.currentIndex == -1)
        {
            throw new IllegalStateException("value already removed, call next first");
        }
        assert this.owner.keys[this.currentIndex] != ObjectHashMap.NULL_SENTINEL;
        ReflectionUtils.removeSlot(this.owner, this.currentIndex);
        if (this.owner.keys[this.currentIndex] != ObjectHashMap.NULL_SENTINEL)
        {
            --this.currentIndex;
        }
        ReflectionUtils.advance(this);
        this.currentIndex = -1;
    }
    
    public ObjectHashMapIterator (final ObjectHashMap owner)
    {
        this.owner = owner;
        this.currentIndex = -1;
        this.nextIndex = -1;
    }
    
    @Override
    public boolean hasNext()
    {
        // -1 means not yet positioned, so the first hasNext call advances before testing.
        if (this.nextIndex == -1)
        {
            ReflectionUtils.advance(this);
        }
        return this.nextIndex < this.owner.keys.length;
    }
}
