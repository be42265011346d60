// Stand-in for Minecraft's BlockColors: the block tint registry the client hands out.
package net.minecraft.client.renderer.color;

public class BlockColors
{
}
