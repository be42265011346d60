// Stand-in for Minecraft's ItemOverride: a model used when an item's property predicates match.
package net.minecraft.client.renderer.block.model;

import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class ItemOverride
{
    public ItemOverride(ResourceLocation location, Map<ResourceLocation, Float> predicates)
    {
    }
}
