// Stand-in for Minecraft's EntityPlayer: a living entity that can sleep.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase
{
    protected boolean field_71083_bS;

    public EntityPlayer(World world)
    {
        super(world);
    }

    @Override
    public boolean func_70608_bn()
    {
        return field_71083_bS;
    }
}
