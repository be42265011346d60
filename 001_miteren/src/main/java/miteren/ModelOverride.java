package miteren;

final class ModelOverride {
   static final boolean assertionsOff;
   public final int[][] quadData;
   public final int[] shade;
   public final int[] weights;
   public final long[] cumulativeWeights;

   static {
      assertionsOff = !ModelOverride.class.desiredAssertionStatus();
   }

   /**
    * The arrays are stored as given, not copied, so later changes by the caller show through.
    */
   public ModelOverride(int[][] quadData, int[] shade, int[] weights, long[] cumulativeWeights) {
      this.quadData = quadData;
      this.shade = shade;
      this.weights = weights;
      this.cumulativeWeights = cumulativeWeights;
   }
}
