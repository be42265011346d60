// Stand-in for Minecraft's ClassInheritanceMultiMap: a set of objects of a base class (here in insertion order).
package net.minecraft.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassInheritanceMultiMap<T> extends AbstractSet<T>
{
    private final Class<T> baseClass;
    private final List<T> values = new ArrayList<T>();

    public ClassInheritanceMultiMap(Class<T> baseClass)
    {
        this.baseClass = baseClass;
    }

    @Override
    public boolean add(T value)
    {
        return baseClass.isInstance(value) && values.add(value);
    }

    @Override
    public boolean remove(Object value)
    {
        return values.remove(value);
    }

    @Override
    public Iterator<T> iterator()
    {
        return values.iterator();
    }

    @Override
    public int size()
    {
        return values.size();
    }
}
