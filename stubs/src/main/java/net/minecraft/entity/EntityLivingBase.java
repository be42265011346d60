// Stand-in for Minecraft's EntityLivingBase: an entity that can have potion effects.
package net.minecraft.entity;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.potion.Potion;
import net.minecraft.world.World;

public class EntityLivingBase extends Entity
{
    private final Set<Potion> field_70713_bf = new HashSet<Potion>();

    public EntityLivingBase(World world)
    {
        super(world);
    }

    public boolean func_70644_a(Potion potion)
    {
        return field_70713_bf.contains(potion);
    }

    public boolean func_70608_bn()
    {
        return false;
    }
}
