/*
 * Shared rendering constants. The chained calls on Minecraft run once, when the class initializes,
 * and later changes to what those calls return are not seen here.
 */
package miteren;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.util.EnumFacing;

public final class RenderConstants{
	public static final BlockModelShapes blockModelShapes=Minecraft.func_71410_x().func_175602_ab().func_175023_a();
	public static final BlockColors blockColors=Minecraft.func_71410_x().func_184125_al();
	public static final float[] shadeFactors=new float[]{0.5F,0.8F,0.6F};
	/**
	 * The ordinal of EnumFacing.UP, usable as an index into arrays ordered by facing.
	 */
	public static final int upFacingIndex=EnumFacing.UP.ordinal();
}
