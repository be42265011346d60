// Stand-in for Minecraft's ItemOverrideList: the overrides of one item model, in order.
package net.minecraft.client.renderer.block.model;

import java.util.List;

public class ItemOverrideList
{
    public static final ItemOverrideList field_188022_a = new ItemOverrideList(null);

    public ItemOverrideList(List<ItemOverride> overrides)
    {
    }
}
