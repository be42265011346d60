// Stand-in for Minecraft's ICamera: the view frustum that entities are culled against.
package net.minecraft.client.renderer.culling;

import net.minecraft.util.math.AxisAlignedBB;

public interface ICamera
{
    boolean func_78546_a(AxisAlignedBB box);
}
