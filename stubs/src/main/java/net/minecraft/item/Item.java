// Stand-in for Minecraft's Item: a registered kind of item.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistrySimple;

public class Item
{
    public static final RegistrySimple<ResourceLocation, Item> field_150901_e = new RegistrySimple<ResourceLocation, Item>();

    private ResourceLocation registryName;

    public static void func_150900_l()
    {
        register("stick", new Item());
        register("coal", new Item());
    }

    private static void register(String name, Item item)
    {
        item.registryName = new ResourceLocation(name);
        field_150901_e.func_82595_a(item.registryName, item);
    }

    public final ResourceLocation getRegistryName()
    {
        return registryName;
    }

    @Override
    public String toString()
    {
        return "Item{" + registryName + "}";
    }
}
