package miteren;

public final class IntCache {
    static final boolean assertionsOff;

    public int size;
    public long[] bits;
    public int count;

    public IntCache(final int pSize) {
        final int zHighestOneBit;

        // round up to the next power of two
        int zSize = (pSize == (zHighestOneBit = Integer.highestOneBit(pSize))) ? zHighestOneBit : (zHighestOneBit << 1);

        this.bits = new long[zSize];
    }

    static {
        assertionsOff = !IntCache.class.desiredAssertionStatus();
    }
}
