// Stand-in for Minecraft's ItemOverrideList: the overrides of one item model, in order.
package net.minecraft.client.renderer.block.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemOverrideList
{
    public static final ItemOverrideList field_188022_a = new ItemOverrideList(Collections.<ItemOverride>emptyList());
    private final List<ItemOverride> overrides;

    public ItemOverrideList(List<ItemOverride> overrides)
    {
        this.overrides = new ArrayList<ItemOverride>(overrides);
    }
}
