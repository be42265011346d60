// Stand-in for Minecraft's BakedQuad (with Forge's diffuse-lighting flag and format): one baked face of a model.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.EnumFacing;

public class BakedQuad
{
    protected final int[] field_178215_a;
    protected final EnumFacing field_178214_c;

    public BakedQuad(int[] vertexData, int tintIndex, EnumFacing face, TextureAtlasSprite sprite, boolean applyDiffuseLighting, VertexFormat format)
    {
        this.field_178215_a = vertexData;
        this.field_178214_c = face;
    }

    public int[] func_178209_a()
    {
        return this.field_178215_a;
    }

    public EnumFacing func_178210_d()
    {
        return this.field_178214_c;
    }
}
