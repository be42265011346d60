package miteren;

import miteren.asm.tree.MethodNode;

import java.util.ArrayList;

/**
 * A list that records the element most recently added through add(Object) on its owner.
 */
final class AnnotationDefaultList extends ArrayList
{
    private MethodNode owner;
    
    @Override
    public final boolean add (final Object element)
    {
        // Only this overload sets annotationDefault; add(int, Object) and addAll do not.
        this.owner.annotationDefault = element;
        return super.add(element);
    }
    
    public AnnotationDefaultList (final MethodNode owner)
    {
        super(0);
        this.owner = owner;
    }
}
