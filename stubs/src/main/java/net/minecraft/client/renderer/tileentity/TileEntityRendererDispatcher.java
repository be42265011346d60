// Stand-in for Minecraft's TileEntityRendererDispatcher: draws each tile entity as an outline in its block, seen from the
// static camera position.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

public class TileEntityRendererDispatcher
{
    public static TileEntityRendererDispatcher field_147556_a = new TileEntityRendererDispatcher();
    public static double field_147554_b;
    public static double field_147555_c;
    public static double field_147552_d;

    /** The outline is drawn from the static camera position alone, so the view state is not kept. */
    public void func_190056_a(World world, TextureManager textureManager, FontRenderer font, Entity view, RayTraceResult hit, float partialTicks)
    {
    }

    /** Draws the outline of the tile entity's block, relative to the static camera position. */
    public void func_180546_a(TileEntity tileEntity, float partialTicks, int destroyStage)
    {
        BlockPos pos = tileEntity.func_174877_v();
        double x = pos.func_177958_n() - field_147554_b, y = pos.func_177956_o() - field_147555_c, z = pos.func_177952_p() - field_147552_d;
        GL11.glBegin(GL11.GL_LINE_LOOP);
        GL11.glVertex3d(x, y, z);
        GL11.glVertex3d(x + 1, y, z);
        GL11.glVertex3d(x + 1, y + 1, z + 1);
        GL11.glVertex3d(x, y + 1, z + 1);
        GL11.glEnd();
    }
}
