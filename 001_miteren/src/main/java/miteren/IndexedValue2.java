package miteren;

/**
 * An instruction index paired with its analyzer frame.
 */
class IndexedValue2
{
    public final AnalyzerFrame value;
    
    public final int index;
    
    @Override
    public String toString()
    {
        return new StringBuilder().append(this.index).append(": ").append(this.value).toString();
    }
    
    /**
     * Uses an exact class match, so a subclass instance is never equal. Both index and frame must
     * match.
     */
    @Override
    public boolean equals (final Object o)
    {
        if (o.getClass() != IndexedValue2.class)
        {
            return false;
        }
        final IndexedValue2 indexedValue2 = (IndexedValue2)o;
        return this.index == indexedValue2.index && this.value.equals(indexedValue2.value);
    }
    
    @Override
    public int hashCode()
    {
        return 31 * this.index + this.value.hashCode();
    }
    
    public IndexedValue2 (final int index, final AnalyzerFrame value)
    {
        this.index = index;
        this.value = value;
    }
}
