// Stand-in for Minecraft's BlockRendererDispatcher: holds the block model shapes.
package net.minecraft.client.renderer;

public class BlockRendererDispatcher
{
    private final BlockModelShapes blockModelShapes;

    public BlockRendererDispatcher(BlockModelShapes shapes)
    {
        this.blockModelShapes = shapes;
    }

    public BlockModelShapes func_175023_a()
    {
        return this.blockModelShapes;
    }
}
