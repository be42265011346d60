// Stand-in for Minecraft's TextureMap: the registry of atlas sprites, filled by its populators.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

public class TextureMap
{
    private final Map<String, TextureAtlasSprite> field_110574_e = new HashMap<String, TextureAtlasSprite>();
    private final TextureAtlasSprite missingImage = new TextureAtlasSprite("missingno");

    /** Forgets the registered sprites and lets the populator register them again. */
    public void func_174943_a(IResourceManager resourceManager, ITextureMapPopulator populator)
    {
        this.field_110574_e.clear();
        populator.func_177059_a(this);
    }

    public TextureAtlasSprite func_174942_a(ResourceLocation location)
    {
        String name = location.toString();
        TextureAtlasSprite sprite = this.field_110574_e.get(name);
        if (sprite == null)
        {
            sprite = new TextureAtlasSprite(name);
            this.field_110574_e.put(name, sprite);
        }
        return sprite;
    }

    public TextureAtlasSprite func_110572_b(String name)
    {
        TextureAtlasSprite sprite = this.field_110574_e.get(name);
        return sprite == null ? this.missingImage : sprite;
    }
}
