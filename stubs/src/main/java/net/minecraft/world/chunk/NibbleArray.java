// Stand-in for Minecraft's NibbleArray: 4096 four-bit values.
package net.minecraft.world.chunk;

public class NibbleArray
{
    private final byte[] field_76585_a = new byte[2048];

    public int func_177480_a(int index)
    {
        return field_76585_a[index >> 1] >> ((index & 1) << 2) & 15;
    }

    public void func_177482_a(int index, int value)
    {
        int shift = (index & 1) << 2;
        field_76585_a[index >> 1] = (byte) (field_76585_a[index >> 1] & ~(15 << shift) | (value & 15) << shift);
    }
}
