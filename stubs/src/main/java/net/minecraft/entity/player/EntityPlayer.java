// Stand-in for Minecraft's EntityPlayer: a living entity with a profile that can sleep.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase
{
    protected boolean field_71083_bS;
    private final GameProfile field_146106_i;

    public EntityPlayer(World world, GameProfile profile)
    {
        super(world);
        this.field_146106_i = profile;
    }

    @Override
    public boolean func_70608_bn()
    {
        return field_71083_bS;
    }
}
