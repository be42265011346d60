// Stand-in for Minecraft's TextureAtlasSprite: a named sprite of the texture atlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite
{
    private final String iconName;

    protected TextureAtlasSprite(String name)
    {
        this.iconName = name;
    }

    public String func_94215_i()
    {
        return this.iconName;
    }
}
