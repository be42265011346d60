/*
 * Array of longs whose length is the requested minimum rounded up to a power of two; size and
 * count start at zero.
 */
package miteren;

public final class IntCache {
    static final boolean assertionsOff;

    public int size;
    public long[] bits;
    public int count;

    public IntCache(final int minSize) {
        final int highestOneBit;

        // round up to the next power of two
        int tableSize = (minSize == (highestOneBit = Integer.highestOneBit(minSize))) ? highestOneBit : (highestOneBit << 1);

        // Example: minSize 5 has highest one bit 4, so the array gets 8 longs; minSize 8 keeps 8,
        // and minSize 0 gives an empty array.
        this.bits = new long[tableSize];
    }

    static {
        assertionsOff = !IntCache.class.desiredAssertionStatus();
    }
}
