package miteren;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;

/**
 * The state that empty or unknown block storage entries stand for.
 */
public final class BlockStateConstants
{
    public static final IBlockState defaultState = Blocks.field_150350_a.func_176223_P();
}
