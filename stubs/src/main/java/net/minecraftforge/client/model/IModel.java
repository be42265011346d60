// Stand-in for Forge's IModel: an unbaked model, its dependencies and textures.
package net.minecraftforge.client.model;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;

import com.google.common.collect.ImmutableMap;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelRotation;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.model.IModelState;

public interface IModel
{
    default Collection<ResourceLocation> getDependencies()
    {
        return Collections.emptyList();
    }

    default Collection<ResourceLocation> getTextures()
    {
        return Collections.emptyList();
    }

    IBakedModel bake(IModelState state, VertexFormat format, Function<ResourceLocation, TextureAtlasSprite> bakedTextureGetter);

    default IModelState getDefaultState()
    {
        return ModelRotation.X0_Y0;
    }

    default IModel retexture(ImmutableMap<String, String> textures)
    {
        return this;
    }
}
