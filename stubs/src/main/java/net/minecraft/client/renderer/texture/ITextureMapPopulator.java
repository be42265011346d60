// Stand-in for Minecraft's ITextureMapPopulator: registers sprites when a TextureMap loads them.
package net.minecraft.client.renderer.texture;

public interface ITextureMapPopulator
{
    void func_177059_a(TextureMap map);
}
