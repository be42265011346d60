package miteren;

import java.util.ArrayList;

/**
 * A list that records the element most recently added through add(Object) on its owner.
 */
final class OwnedList extends ArrayList
{
    private MethodNodeBase owner;
    
    @Override
    public final boolean add (final Object element)
    {
        // Only this overload sets lastAdded; add(int, Object) and addAll do not.
        this.owner.lastAdded = element;
        return super.add(element);
    }
    
    public OwnedList (final MethodNodeBase owner)
    {
        super(0);
        this.owner = owner;
    }
}
