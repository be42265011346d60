/*
 * Holds quad data, shade values, weights and cumulative weights in final fields; the constructor
 * stores the given arrays without copying them.
 */
package miteren;

final class WeightedVariants {
   static final boolean assertionsOff;
   public final int[][] quadData;
   public final int[] shade;
   public final int[] weights;
   public final long[] cumulativeWeights;

   static {
      assertionsOff = !WeightedVariants.class.desiredAssertionStatus();
   }

   public WeightedVariants(int[][] quadData, int[] shade, int[] weights, long[] cumulativeWeights) {
      this.quadData = quadData;
      this.shade = shade;
      this.weights = weights;
      this.cumulativeWeights = cumulativeWeights;
   }
}
