/*
 * A BufferBuilder replacement that stores vertices in an int array, rawBuffer, instead of a byte
 * buffer. Position, texture, float and int color, and lightmap calls forward to BakedQuadUtils
 * with this builder and return what it returns, while func_181675_d ends a vertex by moving
 * rawOffset one stride. Every other method shown, apart from the constructor, throws
 * UnsupportedOperationException. The public counters and factors pendingSize, shade, vertexCount,
 * elementCount and brightness are not read or written by this class itself.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.vertex.VertexFormat;

public final class FastBufferBuilder extends BufferBuilder
{
    public int pendingSize;
    
    /**
     * True when the platform's native byte order is big-endian; set once in the static block.
     */
    static final boolean bigEndian;
    
    public float shade;
    
    public int vertexCount;
    
    public int elementCount;
    
    /**
     * Vertex data as ints, vertexSize / 4 ints per vertex; rawOffset is the int index where the
     * current vertex starts.
     */
    public int[] rawBuffer;
    
    public int rawOffset;
    
    public float brightness;
    
    public final void putColorRGBA (final int index, final int red, final int green, final int blue, final int alpha)
    {
        // Throws unconditionally; the supported color paths are func_181666_a and func_181669_b.
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final int func_178989_h()
    {
        throw new UnsupportedOperationException();
    }
    
    public final void func_78914_f()
    {
        throw new UnsupportedOperationException();
    }
    
    public final BufferBuilder func_181666_a (final float red, final float green, final float blue, final float alpha)
    {
        // Float color components; the write and the returned builder both come from
        // BakedQuadUtils.putColorF.
        return BakedQuadUtils.putColorF(this, red, green, blue, alpha);
    }
    
    @Override
    public final void func_178977_d()
    {
        throw new UnsupportedOperationException();
    }
    
    public final BufferBuilder func_187314_a (final int skyLight, final int blockLight)
    {
        // Sky and block light are handed to BakedQuadUtils.putLightmap, which does the write at
        // the current vertex.
        return BakedQuadUtils.putLightmap(this, skyLight, blockLight);
    }
    
    @Override
    public final BufferBuilder func_181669_b (final int red, final int green, final int blue, final int alpha)
    {
        // Integer color components; BakedQuadUtils.putColorI does the write and supplies the
        // return value.
        return BakedQuadUtils.putColorI(this, red, green, blue, alpha);
    }
    
    public final void func_178987_a (final double x, final double y, final double z)
    {
        throw new UnsupportedOperationException();
    }
    
    public final BufferBuilder func_181663_c (final float x, final float y, final float z)
    {
        throw new UnsupportedOperationException();
    }
    
    public final void func_178962_a (final int light0, final int light1, final int light2, final int light3)
    {
        throw new UnsupportedOperationException();
    }
    
    public final void func_178990_f (final float red, final float green, final float blue)
    {
        throw new UnsupportedOperationException();
    }
    
    public final int func_78909_a (final int vertexIndex)
    {
        throw new UnsupportedOperationException();
    }
    
    public final VertexFormat func_178973_g()
    {
        throw new UnsupportedOperationException();
    }
    
    public final int func_178979_i()
    {
        throw new UnsupportedOperationException();
    }
    
    public final void func_178975_e (final float x, final float y, final float z)
    {
        throw new UnsupportedOperationException();
    }
    
    public final void func_178993_a (final BufferBuilder.State state)
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Ends a vertex by moving rawOffset forward one vertex stride of vertexSize / 4 ints. Nothing
     * is written here.
     */
    @Override
    public final void func_181675_d()
    {
        this.rawOffset += WorldRenderHelper.vertexSize / 4;
    }
    
    public final void func_181674_a (final float cameraX, final float cameraY, final float cameraZ)
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final void func_181668_a (final int mode, final VertexFormat vertexFormat)
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final BufferBuilder.State func_181672_a()
    {
        throw new UnsupportedOperationException();
    }
    
    public final void func_178968_d (final int argb)
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final void func_178969_c (final double x, final double y, final double z)
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final BufferBuilder func_181662_b (final double x, final double y, final double z)
    {
        // Position is the first attribute a vertex gets from the usual call chain;
        // BakedQuadUtils.putPos writes it into rawBuffer.
        return BakedQuadUtils.putPos(this, x, y, z);
    }
    
    @Override
    public final BufferBuilder func_187315_a (final double u, final double v)
    {
        // Texture coordinates go to BakedQuadUtils.putTex, which writes them and returns the
        // builder.
        return BakedQuadUtils.putTex(this, u, v);
    }
    
    public final void func_178965_a()
    {
        throw new UnsupportedOperationException();
    }
    
    public final void func_178994_b (final float red, final float green, final float blue, final int vertexIndex)
    {
        throw new UnsupportedOperationException();
    }
    
    public final void func_178981_a (final int[] vertexData)
    {
        throw new UnsupportedOperationException();
    }
    
    public final ByteBuffer func_178966_f()
    {
        throw new UnsupportedOperationException();
    }
    
    public FastBufferBuilder()
    {
        // super(0) gives the parent builder no initial capacity; vertex data is held in rawBuffer
        // instead.
        super(0);
        // Room for 4096 vertices at vertexSize / 4 ints each, computed as (4096 * vertexSize) /
        // 4.
        this.rawBuffer = new int[4096 * WorldRenderHelper.vertexSize / 4];
    }
    
    public final void func_178978_a (final float red, final float green, final float blue, final int vertexIndex)
    {
        throw new UnsupportedOperationException();
    }
    
    static
    {
        bigEndian = (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
    }
}
