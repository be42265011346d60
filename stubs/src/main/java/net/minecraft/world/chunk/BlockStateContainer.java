// Stand-in for Minecraft's chunk BlockStateContainer: the 16x16x16 block states of one chunk section.
package net.minecraft.world.chunk;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.network.PacketBuffer;

public class BlockStateContainer
{
    private final IBlockState[] states = new IBlockState[4096];

    private static int func_186011_b(int x, int y, int z)
    {
        return y << 8 | z << 4 | x;
    }

    public IBlockState func_186016_a(int x, int y, int z)
    {
        return func_186015_a(func_186011_b(x, y, z));
    }

    public IBlockState func_186015_a(int index)
    {
        IBlockState state = states[index];
        return state == null ? Blocks.field_150350_a.func_176223_P() : state;
    }

    public void func_186013_a(int x, int y, int z, IBlockState state)
    {
        func_186014_b(func_186011_b(x, y, z), state);
    }

    protected void func_186014_b(int index, IBlockState state)
    {
        states[index] = state;
    }

    public void func_186009_b(PacketBuffer buf)
    {
        for (int i = 0; i < states.length; i++)
            buf.func_150787_b(Block.func_176210_f(func_186015_a(i)));
    }

    public int func_186018_a()
    {
        int size = 0;
        for (int i = 0; i < states.length; i++)
            size += PacketBuffer.func_150790_a(Block.func_176210_f(func_186015_a(i)));
        return size;
    }
}
