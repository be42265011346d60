// Stand-in for Minecraft's PacketBuffer: a heap byte buffer with the game's variable-length ints.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class PacketBuffer extends UnpooledHeapByteBuf
{
    public PacketBuffer(int initialCapacity)
    {
        super(UnpooledByteBufAllocator.DEFAULT, initialCapacity, Integer.MAX_VALUE);
    }

    public static int func_150790_a(int value)
    {
        int size = 1;
        while ((value & -128) != 0)
        {
            value >>>= 7;
            size++;
        }
        return size;
    }

    public int func_150792_a()
    {
        int value = 0, shift = 0;
        byte b;
        do
        {
            if (shift >= 35)
                throw new RuntimeException("VarInt too big");
            b = readByte();
            value |= (b & 127) << shift;
            shift += 7;
        }
        while ((b & 128) != 0);
        return value;
    }

    public PacketBuffer func_150787_b(int value)
    {
        while ((value & -128) != 0)
        {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public PacketBuffer func_186865_a(long[] array)
    {
        func_150787_b(array.length);
        for (long l : array)
            writeLong(l);
        return this;
    }
}
