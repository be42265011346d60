/*
 * Pairs an analyzer frame with an instruction index so the pair can be compared, hashed and
 * printed as one value.
 */
package miteren;

class IndexedFrame
{
    public final AnalyzerFrame frame;
    
    public final int index;
    
    @Override
    public String toString()
    {
        return new StringBuilder().append(this.index).append(": ").append(this.frame).toString();
    }
    
    @Override
    public boolean equals (final Object o)
    {
        // Exact class comparison means a subclass instance never equals this; a null argument
        // throws rather than returning false.
        if (o.getClass() != IndexedFrame.class)
        {
            return false;
        }
        final IndexedFrame other = (IndexedFrame)o;
        return this.index == other.index && this.frame.equals(other.frame);
    }
    
    @Override
    public int hashCode()
    {
        // For index 2 the hash is 62 plus the frame's hash.
        return 31 * this.index + this.frame.hashCode();
    }
    
    public IndexedFrame (final int index, final AnalyzerFrame frame)
    {
        this.index = index;
        this.frame = frame;
    }
}
