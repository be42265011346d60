/*
 * A SegmentedBuffer tied to an x, y, z position and an offset, carrying a 30-entry slots array and
 * a usedCount counter; its maximum size and chunk size are fixed for every instance in the static
 * block.
 */
package miteren;

final class BakedSubModel extends SegmentedBuffer
{
    public final int x;
    
    public final int y;
    
    public final int z;
    
    public int usedCount;
    
    private static int chunkSize;
    
    public final int offset;
    
    public int[] slots;
    
    public static final int maxSize;
    
    /**
     * Arguments arrive in x, z, y order, not x, y, z.
     */
    public BakedSubModel (final int x, final int z, final int y, final int offset)
    {
        super(BakedSubModel.maxSize, BakedSubModel.chunkSize);
        this.slots = new int[30];
        this.x = x;
        this.z = z;
        this.y = y;
        this.offset = offset;
    }
    
    static 
    {
        BakedSubModel.chunkSize = 4 * WorldRenderHelper.vertexSize;
        // Rounds 8388608 down to a whole multiple of chunkSize; with a chunkSize of 100 this gives
        // 8388600.
        maxSize = 8388608 / BakedSubModel.chunkSize * BakedSubModel.chunkSize;
    }
}
