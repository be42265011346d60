package miteren;

/**
 * Buffer storage handed out in whole chunks of chunkSize bytes, never more than maxSize in all.
 */
class SegmentedBuffer {
   public final int maxSize;
   public final int chunkSize;

   SegmentedBuffer(int maxSize, int chunkSize) {
      this.maxSize = maxSize;
      this.chunkSize = chunkSize;
   }
}
