// Stand-in for Minecraft's RenderGlobal: the world the client draws.
package net.minecraft.client.renderer;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.entity.Entity;

public class RenderGlobal
{
    public WorldClient field_72769_h;

    /** This stand-in has no entity outline shader, so no entity is outlined. */
    public boolean func_184383_a(Entity entity, Entity viewer, ICamera camera)
    {
        return false;
    }
}
