/*
 * Wraps a single int type reference value, unchanged, in an immutable holder.
 */
package miteren;

public final class TypeReference
{
    public final int value;
    
    public TypeReference (final int typeRef)
    {
        this.value = typeRef;
    }
}
