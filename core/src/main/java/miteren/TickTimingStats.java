/*
 * Static holders for a maximum, a total and a sample count in nanoseconds, plus an interval read
 * once from BlockStateIds.
 */
package miteren;

public class TickTimingStats {
   public static long maxNanos;
   public static int sampleCount;
   public static long totalNanos;
   static final boolean assertionsOff = !TickTimingStats.class.desiredAssertionStatus();
   public static final long tickIntervalNanos = BlockStateIds.getTickIntervalNanos();
}
