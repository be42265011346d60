// Stand-in for Minecraft's Items: the registered items by name (Item.func_150900_l registers them first).
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public class Items
{
    public static final Item field_151055_y = get("stick");

    private static Item get(String name)
    {
        Item item = Item.field_150901_e.func_82594_a(new ResourceLocation(name));
        if (item == null)
            throw new IllegalStateException("Invalid Item requested: " + name);
        return item;
    }
}
