package miteren;

/**
 * Iterates over the values of an ArrayMap.
 */
public final class SourceIterator extends AbstractEntryIterator
{
    private ArrayMap source;
    
    public SourceIterator(final ArrayMap map) {
        super(map);
        this.source = map;
    }
    
    @Override
    public final Object next() {
        final SourceIterator this2;
        final SourceIterator this3;
        final SourceIterator this1 = this3 = (this2 = this);
        // The index is advanced before the value is read; all three locals are this.
        ReflectionUtils.moveToNext(this2);
        return this3.source.values[this1.index];
    }
}
