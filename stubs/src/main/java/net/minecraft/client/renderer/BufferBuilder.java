// Stand-in for Minecraft's BufferBuilder: vertices written element by element into a direct buffer in a VertexFormat's layout.
package net.minecraft.client.renderer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Comparator;

import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.client.renderer.vertex.VertexFormatElement;

import org.lwjgl.BufferUtils;

public class BufferBuilder
{
    private ByteBuffer byteBuffer;
    private int vertexCount;
    private int drawMode;
    private VertexFormat vertexFormat;
    private boolean noColor;
    private boolean isDrawing;
    private double xOffset;
    private double yOffset;
    private double zOffset;

    public BufferBuilder(int bufferSize)
    {
        this.byteBuffer = BufferUtils.createByteBuffer(bufferSize * 4);
    }

    private void growBuffer(int bytes)
    {
        int needed = (this.vertexCount + 1) * this.vertexFormat.func_177338_f() + bytes;
        if (needed > this.byteBuffer.capacity())
        {
            ByteBuffer grown = BufferUtils.createByteBuffer(Math.max(needed, this.byteBuffer.capacity() * 2));
            ByteBuffer old = this.byteBuffer.duplicate();
            old.clear();
            grown.put(old);
            grown.clear();
            this.byteBuffer = grown;
        }
    }

    private int elementOffset(VertexFormatElement.EnumUsage usage, int index)
    {
        VertexFormat format = this.vertexFormat;
        for (int i = 0; i < format.func_177343_g().size(); ++i)
        {
            VertexFormatElement e = format.func_177348_c(i);
            if (e.func_177375_c() == usage && e.func_177369_e() == index)
            {
                return i;
            }
        }
        return -1;
    }

    private void putElement(int vertex, VertexFormatElement.EnumUsage usage, int index, double... values)
    {
        int i = this.elementOffset(usage, index);
        if (i < 0)
        {
            return;
        }
        VertexFormatElement e = this.vertexFormat.func_177348_c(i);
        int at = vertex * this.vertexFormat.func_177338_f() + this.vertexFormat.func_181720_d(i);
        VertexFormatElement.EnumType type = e.func_177367_b();
        for (int k = 0; k < values.length && k < e.func_177370_d(); ++k, at += type.func_177395_a())
        {
            switch (type)
            {
                case FLOAT:
                    this.byteBuffer.putFloat(at, (float)values[k]);
                    break;
                case UINT:
                case INT:
                    this.byteBuffer.putInt(at, (int)values[k]);
                    break;
                case USHORT:
                case SHORT:
                    this.byteBuffer.putShort(at, (short)values[k]);
                    break;
                default:
                    this.byteBuffer.put(at, (byte)values[k]);
            }
        }
    }

    private double getElement(int vertex, VertexFormatElement.EnumUsage usage, int k)
    {
        int i = this.elementOffset(usage, 0);
        int at = vertex * this.vertexFormat.func_177338_f() + this.vertexFormat.func_181720_d(i);
        VertexFormatElement.EnumType type = this.vertexFormat.func_177348_c(i).func_177367_b();
        at += k * type.func_177395_a();
        switch (type)
        {
            case FLOAT:
                return this.byteBuffer.getFloat(at);
            case UINT:
            case INT:
                return this.byteBuffer.getInt(at);
            case USHORT:
            case SHORT:
                return this.byteBuffer.getShort(at);
            default:
                return this.byteBuffer.get(at) & 255;
        }
    }

    public void func_181668_a(int mode, VertexFormat format)
    {
        if (this.isDrawing)
        {
            throw new IllegalStateException("Already building!");
        }
        this.isDrawing = true;
        this.func_178965_a();
        this.drawMode = mode;
        this.vertexFormat = format;
        this.byteBuffer.limit(this.byteBuffer.capacity());
    }

    public void func_178977_d()
    {
        if (!this.isDrawing)
        {
            throw new IllegalStateException("Not building!");
        }
        this.isDrawing = false;
        this.byteBuffer.position(0);
        this.byteBuffer.limit(this.vertexCount * this.vertexFormat.func_177338_f());
    }

    public void func_178965_a()
    {
        this.vertexCount = 0;
        this.noColor = false;
    }

    public BufferBuilder func_181662_b(double x, double y, double z)
    {
        this.growBuffer(0);
        this.putElement(this.vertexCount, VertexFormatElement.EnumUsage.POSITION, 0, x + this.xOffset, y + this.yOffset, z + this.zOffset);
        return this;
    }

    public BufferBuilder func_187315_a(double u, double v)
    {
        this.growBuffer(0);
        this.putElement(this.vertexCount, VertexFormatElement.EnumUsage.UV, 0, u, v);
        return this;
    }

    public BufferBuilder func_187314_a(int skyLight, int blockLight)
    {
        this.growBuffer(0);
        this.putElement(this.vertexCount, VertexFormatElement.EnumUsage.UV, 1, skyLight, blockLight);
        return this;
    }

    public BufferBuilder func_181666_a(float red, float green, float blue, float alpha)
    {
        return this.func_181669_b((int)(red * 255.0F), (int)(green * 255.0F), (int)(blue * 255.0F), (int)(alpha * 255.0F));
    }

    public BufferBuilder func_181669_b(int red, int green, int blue, int alpha)
    {
        if (!this.noColor)
        {
            this.growBuffer(0);
            this.putElement(this.vertexCount, VertexFormatElement.EnumUsage.COLOR, 0, red, green, blue, alpha);
        }
        return this;
    }

    public BufferBuilder func_181663_c(float x, float y, float z)
    {
        this.growBuffer(0);
        this.putElement(this.vertexCount, VertexFormatElement.EnumUsage.NORMAL, 0, (byte)(x * 127.0F), (byte)(y * 127.0F), (byte)(z * 127.0F));
        return this;
    }

    public void func_181675_d()
    {
        ++this.vertexCount;
        this.growBuffer(0);
    }

    public void func_178969_c(double x, double y, double z)
    {
        this.xOffset = x;
        this.yOffset = y;
        this.zOffset = z;
    }

    public void func_178987_a(double x, double y, double z)
    {
        for (int v = this.vertexCount - 4; v < this.vertexCount; ++v)
        {
            this.putElement(v, VertexFormatElement.EnumUsage.POSITION, 0,
                    this.getElement(v, VertexFormatElement.EnumUsage.POSITION, 0) + x + this.xOffset,
                    this.getElement(v, VertexFormatElement.EnumUsage.POSITION, 1) + y + this.yOffset,
                    this.getElement(v, VertexFormatElement.EnumUsage.POSITION, 2) + z + this.zOffset);
        }
    }

    public void func_178962_a(int light0, int light1, int light2, int light3)
    {
        int[] lights = {light0, light1, light2, light3};
        for (int k = 0; k < 4; ++k)
        {
            this.putElement(this.vertexCount - 4 + k, VertexFormatElement.EnumUsage.UV, 1, lights[k] & 0xFFFF, lights[k] >>> 16);
        }
    }

    public void func_178981_a(int[] vertexData)
    {
        this.growBuffer(vertexData.length * 4);
        int at = this.vertexCount * this.vertexFormat.func_177338_f();
        for (int i = 0; i < vertexData.length; ++i)
        {
            this.byteBuffer.putInt(at + i * 4, vertexData[i]);
        }
        this.vertexCount += vertexData.length / this.vertexFormat.func_181719_f();
    }

    public int func_78909_a(int vertexIndex)
    {
        int color = this.elementOffset(VertexFormatElement.EnumUsage.COLOR, 0);
        return ((this.vertexCount - vertexIndex) * this.vertexFormat.func_177338_f() + this.vertexFormat.func_181720_d(color)) / 4;
    }

    public void putColorRGBA(int index, int red, int green, int blue, int alpha)
    {
        this.byteBuffer.put(index * 4, (byte)red);
        this.byteBuffer.put(index * 4 + 1, (byte)green);
        this.byteBuffer.put(index * 4 + 2, (byte)blue);
        this.byteBuffer.put(index * 4 + 3, (byte)alpha);
    }

    public void func_178968_d(int argb)
    {
        for (int k = 4; k > 0; --k)
        {
            this.putColorRGBA(this.func_78909_a(k), argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
        }
    }

    public void func_178994_b(float red, float green, float blue, int vertexIndex)
    {
        this.putColorRGBA(this.func_78909_a(vertexIndex), (int)(red * 255.0F), (int)(green * 255.0F), (int)(blue * 255.0F), 255);
    }

    public void func_178990_f(float red, float green, float blue)
    {
        for (int k = 4; k > 0; --k)
        {
            this.func_178994_b(red, green, blue, k);
        }
    }

    public void func_178978_a(float red, float green, float blue, int vertexIndex)
    {
        int at = this.func_78909_a(vertexIndex) * 4;
        if (!this.noColor)
        {
            this.putColorRGBA(at / 4,
                    (int)((this.byteBuffer.get(at) & 255) * red),
                    (int)((this.byteBuffer.get(at + 1) & 255) * green),
                    (int)((this.byteBuffer.get(at + 2) & 255) * blue),
                    this.byteBuffer.get(at + 3) & 255);
        }
    }

    public void func_178975_e(float x, float y, float z)
    {
        for (int v = this.vertexCount - 4; v < this.vertexCount; ++v)
        {
            this.putElement(v, VertexFormatElement.EnumUsage.NORMAL, 0, (byte)(x * 127.0F), (byte)(y * 127.0F), (byte)(z * 127.0F));
        }
    }

    public void func_78914_f()
    {
        this.noColor = true;
    }

    /** Sorts the quads back to front as seen from the given point. */
    public void func_181674_a(float cameraX, float cameraY, float cameraZ)
    {
        int quadBytes = this.vertexFormat.func_177338_f() * 4;
        int quads = this.vertexCount / 4;
        final double[] distance = new double[quads];
        Integer[] order = new Integer[quads];
        for (int q = 0; q < quads; ++q)
        {
            double x = 0, y = 0, z = 0;
            for (int v = q * 4; v < q * 4 + 4; ++v)
            {
                x += this.getElement(v, VertexFormatElement.EnumUsage.POSITION, 0);
                y += this.getElement(v, VertexFormatElement.EnumUsage.POSITION, 1);
                z += this.getElement(v, VertexFormatElement.EnumUsage.POSITION, 2);
            }
            x = x / 4 - cameraX;
            y = y / 4 - cameraY;
            z = z / 4 - cameraZ;
            distance[q] = x * x + y * y + z * z;
            order[q] = q;
        }
        Arrays.sort(order, new Comparator<Integer>()
        {
            @Override
            public int compare(Integer a, Integer b)
            {
                return Double.compare(distance[b], distance[a]);
            }
        });
        byte[] sorted = new byte[quads * quadBytes];
        for (int q = 0; q < quads; ++q)
        {
            ByteBuffer src = this.byteBuffer.duplicate();
            src.limit(order[q] * quadBytes + quadBytes).position(order[q] * quadBytes);
            src.get(sorted, q * quadBytes, quadBytes);
        }
        ByteBuffer dst = this.byteBuffer.duplicate();
        dst.clear();
        dst.put(sorted);
    }

    public State func_181672_a()
    {
        int[] data = new int[this.vertexCount * this.vertexFormat.func_181719_f()];
        ByteBuffer src = this.byteBuffer.duplicate();
        src.clear();
        src.asIntBuffer().get(data);
        return new State(data, this.vertexFormat);
    }

    public void func_178993_a(State state)
    {
        int[] data = state.func_179013_a();
        this.vertexFormat = state.func_179016_d();
        this.vertexCount = 0;
        this.growBuffer(data.length * 4);
        ByteBuffer dst = this.byteBuffer.duplicate();
        dst.clear();
        dst.asIntBuffer().put(data);
        this.vertexCount = state.func_179014_c();
    }

    public ByteBuffer func_178966_f()
    {
        return this.byteBuffer;
    }

    public VertexFormat func_178973_g()
    {
        return this.vertexFormat;
    }

    public int func_178989_h()
    {
        return this.vertexCount;
    }

    public int func_178979_i()
    {
        return this.drawMode;
    }

    public class State
    {
        private final int[] rawBuffer;
        private final VertexFormat format;

        public State(int[] rawBuffer, VertexFormat format)
        {
            this.rawBuffer = rawBuffer;
            this.format = format;
        }

        public int[] func_179013_a()
        {
            return this.rawBuffer;
        }

        public int func_179014_c()
        {
            return this.rawBuffer.length / this.format.func_181719_f();
        }

        public VertexFormat func_179016_d()
        {
            return this.format;
        }
    }
}
