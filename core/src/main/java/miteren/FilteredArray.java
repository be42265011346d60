package miteren;

/**
 * The first length elements of an array, seen through FilteredArrayIterator as only those that are
 * instances of elementType (all of them when elementType is null).
 */
final class FilteredArray
{
    public final Class elementType;
    
    public final Object[] elements;
    
    public final int length;
    
    public FilteredArray(final Class elementType, final Object[] elements, final int length)
    {
        this.elementType = elementType;
        this.elements = elements;
        this.length = length;
    }
}
