// Stand-in for Minecraft's ExtendedBlockStorage: one 16-block-high section of a chunk.
package net.minecraft.world.chunk.storage;

import net.minecraft.block.state.IBlockState;
import net.minecraft.world.chunk.BlockStateContainer;

public class ExtendedBlockStorage
{
    private final BlockStateContainer field_177488_d = new BlockStateContainer();

    public IBlockState func_177485_a(int x, int y, int z)
    {
        return field_177488_d.func_186016_a(x, y, z);
    }

    public void func_177484_a(int x, int y, int z, IBlockState state)
    {
        field_177488_d.func_186013_a(x, y, z, state);
    }
}
