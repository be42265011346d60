// Stand-in for Minecraft's ItemOverride: a model used when an item's property predicates match.
package net.minecraft.client.renderer.block.model;

import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class ItemOverride
{
    private final ResourceLocation location;
    private final Map<ResourceLocation, Float> mapResourceValues;

    public ItemOverride(ResourceLocation location, Map<ResourceLocation, Float> predicates)
    {
        this.location = location;
        this.mapResourceValues = predicates;
    }
}
