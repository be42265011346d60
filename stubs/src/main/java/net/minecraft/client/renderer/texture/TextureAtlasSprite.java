// Stand-in for Minecraft's TextureAtlasSprite: a named sprite of the texture atlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite
{
}
