// Stand-in for Minecraft's BlockModelShapes: the block model lookup the renderer hands out.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.model.ModelManager;

public class BlockModelShapes
{
    private final ModelManager modelManager;

    public BlockModelShapes(ModelManager modelManager)
    {
        this.modelManager = modelManager;
    }

    public ModelManager func_178126_b()
    {
        return this.modelManager;
    }
}
