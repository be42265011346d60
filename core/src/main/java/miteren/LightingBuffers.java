/*
 * Bundles reusable scratch storage: a mutable block position, two ByteArrayBuffers sized 65536,
 * fifteen sized 65792, and a 4096-entry long array, all allocated once in the constructor.
 */
package miteren;

import net.minecraft.util.math.BlockPos;

final class LightingBuffers
{
    public final ByteArrayBuffer[] layerBuffers;
    
    public final long[] packedData;
    
    public final BlockPos.MutableBlockPos cursor;
    
    public final ByteArrayBuffer inBuffer;
    
    public final ByteArrayBuffer outBuffer;
    
    public LightingBuffers()
    {
        super();
        this.cursor = new BlockPos.MutableBlockPos();
        this.inBuffer = new ByteArrayBuffer(65536);
        this.outBuffer = new ByteArrayBuffer(65536);
        this.layerBuffers = new ByteArrayBuffer[15];
        this.packedData = new long[4096];
        // Every layer buffer is created here, so no entry of layerBuffers is null.
        for (int i = 0; i < 15; ++i)
        {
            this.layerBuffers[i] = new ByteArrayBuffer(65792);
        }
    }
}
