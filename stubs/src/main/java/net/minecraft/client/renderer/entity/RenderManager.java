// Stand-in for Minecraft's RenderManager: draws every entity the same way, as the outline of its bounding box.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

public class RenderManager
{
    public double field_78725_b;
    public double field_78726_c;
    public double field_78723_d;

    /** The boxes are drawn the same from every view, so the view state is not kept. */
    public void func_180597_a(World world, FontRenderer font, Entity view, Entity pointed, GameSettings settings, float partialTicks)
    {
    }

    public void func_178628_a(double x, double y, double z)
    {
        this.field_78725_b = x;
        this.field_78726_c = y;
        this.field_78723_d = z;
    }

    public boolean func_178635_a(Entity entity, ICamera camera, double camX, double camY, double camZ)
    {
        return camera.func_78546_a(entity.func_174813_aQ());
    }

    public void func_188388_a(Entity entity, float partialTicks, boolean hideDebugBox)
    {
        AxisAlignedBB b = entity.func_174813_aQ();
        double x0 = b.field_72340_a - this.field_78725_b, y0 = b.field_72338_b - this.field_78726_c, z0 = b.field_72339_c - this.field_78723_d;
        double x1 = b.field_72336_d - this.field_78725_b, y1 = b.field_72337_e - this.field_78726_c, z1 = b.field_72334_f - this.field_78723_d;
        GlStateManager.disableTexture2D();
        GlStateManager.disableLighting();
        for (double y : new double[] {y0, y1})
        {
            GL11.glBegin(GL11.GL_LINE_LOOP);
            GL11.glVertex3d(x0, y, z0);
            GL11.glVertex3d(x1, y, z0);
            GL11.glVertex3d(x1, y, z1);
            GL11.glVertex3d(x0, y, z1);
            GL11.glEnd();
        }
        GL11.glBegin(GL11.GL_LINES);
        for (int corner = 0; corner < 4; ++corner)
        {
            double x = (corner & 1) == 0 ? x0 : x1;
            double z = (corner & 2) == 0 ? z0 : z1;
            GL11.glVertex3d(x, y0, z);
            GL11.glVertex3d(x, y1, z);
        }
        GL11.glEnd();
        GlStateManager.enableTexture2D();
    }

    /** The one box renderer draws in a single pass. */
    public boolean func_188390_b(Entity entity)
    {
        return false;
    }

    /** The second pass draws the box again. */
    public void func_188389_a(Entity entity, float partialTicks)
    {
        this.func_188388_a(entity, partialTicks, false);
    }
}
