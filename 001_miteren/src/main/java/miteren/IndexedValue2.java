package miteren;

/**
 * An instruction index paired with its analyzer frame.
 */
class IndexedValue2
{
    public final AnalyzerFrame frame;
    
    public final int index;
    
    @Override
    public String toString()
    {
        return new StringBuilder().append(this.index).append(": ").append(this.frame).toString();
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
        final IndexedValue2 other = (IndexedValue2)o;
        return this.index == other.index && this.frame.equals(other.frame);
    }
    
    @Override
    public int hashCode()
    {
        return 31 * this.index + this.frame.hashCode();
    }
    
    public IndexedValue2 (final int index, final AnalyzerFrame frame)
    {
        this.index = index;
        this.frame = frame;
    }
}
