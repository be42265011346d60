// Stand-in for Minecraft's ExtendedBlockStorage: one 16-block-high section of a chunk.
package net.minecraft.world.chunk.storage;

import net.minecraft.block.state.IBlockState;
import net.minecraft.world.chunk.BlockStateContainer;

public class ExtendedBlockStorage
{
    private final int field_76684_a;
    private int field_76682_b;
    private final BlockStateContainer field_177488_d = new BlockStateContainer();

    public ExtendedBlockStorage(int yBase, boolean storeSkylight)
    {
        this.field_76684_a = yBase;
    }

    public IBlockState func_177485_a(int x, int y, int z)
    {
        return field_177488_d.func_186016_a(x, y, z);
    }

    public void func_177484_a(int x, int y, int z, IBlockState state)
    {
        IBlockState old = func_177485_a(x, y, z);
        if (!old.func_177230_c().isAir(old, null, null))
            --field_76682_b;
        if (!state.func_177230_c().isAir(state, null, null))
            ++field_76682_b;
        field_177488_d.func_186013_a(x, y, z, state);
    }

    public boolean func_76663_a()
    {
        return field_76682_b == 0;
    }

    public int func_76662_d()
    {
        return field_76684_a;
    }

    public BlockStateContainer func_186049_g()
    {
        return field_177488_d;
    }
}
