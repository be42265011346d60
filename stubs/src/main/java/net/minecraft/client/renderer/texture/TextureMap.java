// Stand-in for Minecraft's TextureMap: the registry of atlas sprites, filled by its populators.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class TextureMap
{
    private final Map<String, TextureAtlasSprite> field_110574_e = new HashMap<String, TextureAtlasSprite>();
    private final TextureAtlasSprite missingImage = new TextureAtlasSprite();

    public TextureAtlasSprite func_174942_a(ResourceLocation location)
    {
        String name = location.toString();
        TextureAtlasSprite sprite = this.field_110574_e.get(name);
        if (sprite == null)
        {
            sprite = new TextureAtlasSprite();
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
