// Stand-in for Minecraft's TileEntity: extra data kept for one block position.
package net.minecraft.tileentity;

import net.minecraft.util.math.BlockPos;

public class TileEntity
{
    protected BlockPos field_174879_c = BlockPos.field_177992_a;

    public boolean shouldRenderInPass(int pass)
    {
        return pass == 0;
    }

    public BlockPos func_174877_v()
    {
        return field_174879_c;
    }
}
