// Stand-in for Minecraft's IBakedModel (with Forge's handlePerspective): a model ready to draw.
package net.minecraft.client.renderer.block.model;

import java.util.List;

import javax.vecmath.Matrix4f;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;

import org.apache.commons.lang3.tuple.Pair;

public interface IBakedModel
{
    List func_188616_a(IBlockState state, EnumFacing side, long rand);

    boolean func_177555_b();

    boolean func_177556_c();

    boolean func_188618_c();

    TextureAtlasSprite func_177554_e();

    ItemCameraTransforms func_177552_f();

    ItemOverrideList func_188617_f();

    /** The transform of the perspective as a matrix: translation, then rotation X, Y, Z (degrees), then scale. */
    default Pair<? extends IBakedModel, Matrix4f> handlePerspective(ItemCameraTransforms.TransformType type)
    {
        ItemTransformVec3f t = this.func_177552_f().func_181688_b(type);
        Matrix4f matrix = new Matrix4f();
        matrix.setIdentity();
        Matrix4f step = new Matrix4f();
        step.rotX((float)Math.toRadians(t.field_178364_b.x));
        matrix.mul(step);
        step.rotY((float)Math.toRadians(t.field_178364_b.y));
        matrix.mul(step);
        step.rotZ((float)Math.toRadians(t.field_178364_b.z));
        matrix.mul(step);
        step.setIdentity();
        step.m00 = t.field_178363_d.x;
        step.m11 = t.field_178363_d.y;
        step.m22 = t.field_178363_d.z;
        matrix.mul(step);
        matrix.m03 = t.field_178365_c.x;
        matrix.m13 = t.field_178365_c.y;
        matrix.m23 = t.field_178365_c.z;
        return Pair.of(this, matrix);
    }
}
