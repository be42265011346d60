// Stand-in for Minecraft's VertexFormatElement: one typed attribute of a vertex.
package net.minecraft.client.renderer.vertex;

import org.lwjgl.opengl.GL11;

public class VertexFormatElement
{
    private final EnumType type;
    private final EnumUsage usage;
    private final int index;
    private final int elementCount;

    public VertexFormatElement(int index, EnumType type, EnumUsage usage, int count)
    {
        this.index = index;
        this.type = type;
        this.usage = usage;
        this.elementCount = count;
    }

    public final EnumType func_177367_b()
    {
        return this.type;
    }

    public final EnumUsage func_177375_c()
    {
        return this.usage;
    }

    public final int func_177370_d()
    {
        return this.elementCount;
    }

    public final int func_177369_e()
    {
        return this.index;
    }

    public final int func_177368_f()
    {
        return this.type.func_177395_a() * this.elementCount;
    }

    public static enum EnumUsage
    {
        POSITION,
        NORMAL,
        COLOR,
        UV,
        PADDING;
    }

    public static enum EnumType
    {
        FLOAT(4, GL11.GL_FLOAT),
        UBYTE(1, GL11.GL_UNSIGNED_BYTE),
        BYTE(1, GL11.GL_BYTE),
        USHORT(2, GL11.GL_UNSIGNED_SHORT),
        SHORT(2, GL11.GL_SHORT),
        UINT(4, GL11.GL_UNSIGNED_INT),
        INT(4, GL11.GL_INT);

        private final int size;
        private final int glConstant;

        private EnumType(int size, int glConstant)
        {
            this.size = size;
            this.glConstant = glConstant;
        }

        public int func_177395_a()
        {
            return this.size;
        }

        public int func_177397_c()
        {
            return this.glConstant;
        }
    }
}
