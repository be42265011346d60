// Stand-in for Minecraft's BlockModelShapes: the block model lookup the renderer hands out.
package net.minecraft.client.renderer;

public class BlockModelShapes
{
}
