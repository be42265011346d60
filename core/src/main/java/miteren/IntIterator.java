/*
 * An Iterator over ints: subclasses implement nextInt, and next boxes its result through
 * nextInteger.
 */
package miteren;

import java.util.Iterator;

public abstract class IntIterator implements Iterator
{
    public abstract int nextInt();
    
    public Integer nextInteger()
    {
        return this.nextInt();
    }
    
    @Override
    public Object next()
    {
        return this.nextInteger();
    }
}
