// Stand-in for Minecraft's StateMapperBase: the per-state model location lookup.
package net.minecraft.client.renderer.block.statemap;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;

public abstract class StateMapperBase implements IStateMapper
{
    protected abstract ModelResourceLocation func_178132_a(IBlockState state);
}
