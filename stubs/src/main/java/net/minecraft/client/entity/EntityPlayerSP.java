// Stand-in for Minecraft's EntityPlayerSP: the player of the client.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class EntityPlayerSP extends EntityPlayer
{
    public EntityPlayerSP(World world)
    {
        super(world);
    }
}
