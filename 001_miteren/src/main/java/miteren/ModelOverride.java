package miteren;

final class ModelOverride {
   static final boolean assertionsOff;
   public final int[][] table;
   public final int[] indices;
   public final int[] offsets;
   public final long[] values;

   static {
      assertionsOff = !ModelOverride.class.desiredAssertionStatus();
   }

   /**
    * The arrays are stored as given, not copied, so later changes by the caller show through.
    */
   public ModelOverride(int[][] table, int[] indices, int[] offsets, long[] values) {
      this.table = table;
      this.indices = indices;
      this.offsets = offsets;
      this.values = values;
   }
}
