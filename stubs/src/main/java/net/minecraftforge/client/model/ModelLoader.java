// Stand-in for Forge's ModelLoader: the default texture getter, which looks sprites up in the client's texture map.
package net.minecraftforge.client.model;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.ResourceLocation;

public class ModelLoader
{
    private static final Function<ResourceLocation, TextureAtlasSprite> DEFAULT_TEXTURE_GETTER =
            location -> Minecraft.func_71410_x().func_147117_R().func_110572_b(location.toString());

    public static Function<ResourceLocation, TextureAtlasSprite> defaultTextureGetter()
    {
        return DEFAULT_TEXTURE_GETTER;
    }
}
