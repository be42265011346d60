package miteren;

/**
 * Iterates over the values of an ObjectHashMap.
 */
public final class SourceIterator extends AbstractEntryIterator
{
    private ObjectHashMap source;
    
    public SourceIterator(final ObjectHashMap map) {
        super(map);
        this.source = map;
    }
    
    @Override
    public final Object next() {
        final SourceIterator this2;
        final SourceIterator this3;
        final SourceIterator this1 = this3 = (this2 = this);
        // The index is advanced before the value is read; all three locals are this.
        ReflectionUtils.nextEntry(this2);
        return this3.source.values[this1.currentIndex];
    }
}
