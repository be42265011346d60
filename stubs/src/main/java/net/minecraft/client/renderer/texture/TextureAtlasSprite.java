// Stand-in for Minecraft's TextureAtlasSprite: a named sprite of the texture atlas; unstitched, it spans the whole atlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite
{
    protected float field_110979_l;
    protected float field_110980_m = 1.0F;
    protected float field_110977_n;
    protected float field_110978_o = 1.0F;

    /** The atlas u of a model u from 0 to 16 across the sprite. */
    public float func_94214_a(double u)
    {
        return this.field_110979_l + (this.field_110980_m - this.field_110979_l) * (float) u / 16.0F;
    }

    public float func_94207_b(double v)
    {
        return this.field_110977_n + (this.field_110978_o - this.field_110977_n) * (float) v / 16.0F;
    }
}
