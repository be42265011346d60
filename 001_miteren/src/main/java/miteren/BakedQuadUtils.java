package miteren;

public final class BakedQuadUtils
{
    /** Local texture and list names start above the ones the driver hands out. */
    private static final java.util.concurrent.atomic.AtomicInteger names = new java.util.concurrent.atomic.AtomicInteger(1 << 20);
    private static final java.util.concurrent.atomic.AtomicInteger listNames = new java.util.concurrent.atomic.AtomicInteger(1 << 20);
    private static final ThreadLocal<int[]> reservedNames = new ThreadLocal<int[]>();

    /** The next texture name of this thread: from a block reserved by reserveNames, else a new one. */
    public static int nextName() {
        int[] block = reservedNames.get();
        if (block != null && block[0] < block[1]) {
            return block[0]++;
        }
        return names.getAndIncrement();
    }

    /** Reserves count consecutive names for the following nextName calls. */
    public static void reserveNames(int count) {
        int first = names.getAndAdd(count);
        reservedNames.set(new int[] { first, first + count });
    }

    /** glGenLists without a round trip: range consecutive names, reserved in the tracker. */
    public static int allocateLists(int range) {
        int first = listNames.getAndAdd(range);
        GLStateTracker m = GLErrorReporter.current();
        for (int i = first; i < first + range; ++i) {
            ReflectionUtils.put(m.displayLists, i, DisplayList.RESERVED);
        }
        return first;
    }
}
