// Stand-in for Minecraft's ModelRotation: the unrotated model state Miteren uses as default.
package net.minecraft.client.renderer.block.model;

import net.minecraftforge.common.model.IModelState;

public enum ModelRotation implements IModelState
{
    X0_Y0;
}
