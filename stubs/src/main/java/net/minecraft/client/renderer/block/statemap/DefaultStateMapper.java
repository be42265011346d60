// Stand-in for Minecraft's DefaultStateMapper: "block name#property=value,..." for each state.
package net.minecraft.client.renderer.block.statemap;

import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.util.ResourceLocation;

public class DefaultStateMapper extends StateMapperBase
{
    @Override
    protected ModelResourceLocation func_178132_a(IBlockState state)
    {
        Block block = state.func_177230_c();
        for (ResourceLocation name : Block.field_149771_c.func_148742_b())
        {
            if (Block.field_149771_c.func_82594_a(name) == block)
            {
                return new ModelResourceLocation(name, this.getPropertyString(state.func_177228_b()));
            }
        }
        throw new IllegalArgumentException("Unregistered block " + block);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private String getPropertyString(Map<IProperty<?>, Comparable<?>> values)
    {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<IProperty<?>, Comparable<?>> e : values.entrySet())
        {
            if (out.length() != 0)
            {
                out.append(',');
            }
            IProperty property = e.getKey();
            out.append(property.func_177701_a()).append('=').append(property.func_177702_a((Comparable)e.getValue()));
        }
        return out.length() == 0 ? "normal" : out.toString();
    }
}
