// Stand-in for Minecraft's ModelManager: owns the missing model that stands for any model not found.
package net.minecraft.client.renderer.block.model;

public class ModelManager
{
    private IBakedModel defaultModel;
}
