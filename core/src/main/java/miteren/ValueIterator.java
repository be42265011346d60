package miteren;

/**
 * Iterates over the values of an ObjectHashMap.
 */
public final class ValueIterator extends AbstractEntryIterator
{
    private ObjectHashMap source;
    
    public ValueIterator(final ObjectHashMap map) {
        super(map);
        this.source = map;
    }
    
    @Override
    public final Object next() {
        // The index is advanced before the value is read.
        ReflectionUtils.nextEntry(this);
        return this.source.values[this.currentIndex];
    }
}
