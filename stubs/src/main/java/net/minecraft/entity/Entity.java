// Stand-in for Minecraft's Entity: a position in a world that falls under gravity until a block holds it.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Entity
{
    private static int field_70152_a;

    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    /** Position at the last tick, for interpolation. */
    public double field_70142_S, field_70137_T, field_70136_U;
    public double field_70181_x;
    public boolean field_70122_E;
    public int field_70173_aa;
    private Entity field_184239_as;
    private int field_145783_c = field_70152_a++;

    public Entity(World world)
    {
        this.field_70170_p = world;
    }

    public int func_145782_y()
    {
        return field_145783_c;
    }

    public void func_70107_b(double x, double y, double z)
    {
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
    }

    /** The box the entity fills: 0.6 wide and 1.8 high, standing at its position. */
    public AxisAlignedBB func_174813_aQ()
    {
        return new AxisAlignedBB(field_70165_t - 0.3, field_70163_u, field_70161_v - 0.3, field_70165_t + 0.3, field_70163_u + 1.8, field_70161_v + 0.3);
    }

    public void func_70071_h_()
    {
        ++field_70173_aa;
        field_70181_x = (field_70181_x - 0.08) * 0.98;
        double y = field_70163_u + field_70181_x;
        AxisAlignedBB feet = new AxisAlignedBB(field_70165_t - 0.3, y, field_70161_v - 0.3, field_70165_t + 0.3, field_70163_u, field_70161_v + 0.3);
        List<AxisAlignedBB> boxes = new ArrayList<AxisAlignedBB>();
        for (int by = (int) Math.floor(y); by <= (int) Math.floor(field_70163_u); by++)
        {
            BlockPos pos = new BlockPos(field_70165_t, by, field_70161_v);
            field_70170_p.func_180495_p(pos).func_185908_a(field_70170_p, pos, feet, boxes, this, false);
        }
        field_70122_E = false;
        for (AxisAlignedBB box : boxes)
            if (field_70181_x < 0.0 && box.field_72337_e > y)
            {
                y = box.field_72337_e;
                field_70181_x = 0.0;
                field_70122_E = true;
            }
        field_70163_u = y;
    }

    public void func_184206_a(DataParameter<?> key)
    {
    }

    public boolean shouldRenderInPass(int pass)
    {
        return pass == 0;
    }

    public boolean func_184215_y(Entity entity)
    {
        return field_184239_as == entity || entity.field_184239_as == this;
    }

    @Override
    public String toString()
    {
        return String.format("%s[id=%d, x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(), field_145783_c, field_70165_t, field_70163_u, field_70161_v);
    }
}
