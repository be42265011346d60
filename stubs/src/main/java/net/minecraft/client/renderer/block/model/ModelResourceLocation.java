// Stand-in for Minecraft's ModelResourceLocation: a resource location with a "#variant" part.
package net.minecraft.client.renderer.block.model;

import java.util.Locale;

import net.minecraft.util.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation
{
    private final String variant;

    public ModelResourceLocation(String location)
    {
        this(location.indexOf('#') < 0 ? location : location.substring(0, location.indexOf('#')),
                location.indexOf('#') < 0 ? "normal" : location.substring(location.indexOf('#') + 1));
    }

    public ModelResourceLocation(String location, String variant)
    {
        super(location);
        this.variant = variant.toLowerCase(Locale.ROOT);
    }

    public ModelResourceLocation(ResourceLocation location, String variant)
    {
        this(location.toString(), variant);
    }

    public String func_177518_c()
    {
        return this.variant;
    }

    @Override
    public String toString()
    {
        return super.toString() + '#' + this.variant;
    }
}
