/*
 * Adapts a blockstate variant to Forge's IModel. BakedQuadUtils gathers dependency and texture
 * names from the BlockStateFile into sets, and this class turns them into locations. Textures are
 * gathered using the thread's ModelLoadContext from ModelStateCache. bake supports only the
 * loader's default texture getter and hands the work to bakeVariant by location.
 */
package miteren;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.model.ModelRotation;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.model.IModelState;

final class VariantModel implements IModel {
    private BlockStateFile source;
    private ModelResourceLocation location;
    /**
     * Set to true in the constructor and changed by nothing here. When false, bake throws.
     */
    private boolean enabled;

    public VariantModel(BlockStateFile source, ModelResourceLocation location) {
        this.source = source;
        this.location = location;
        this.enabled = true;
    }

    @Override
    public Collection getDependencies() {
        Set dependencies = new ObjectHashSet();

        try {
            // Read failures become RuntimeExceptions, so a bad blockstate file fails the
            // dependency query.
            BakedQuadUtils.collectDependencies(this.source, this.location.func_177518_c(), dependencies);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // The variant's own location string is taken out, so the model does not list itself as a
        // dependency.
        dependencies.remove(this.location.toString());
        if(dependencies.isEmpty()) {
            return Collections.emptyList();
        } else {
            ArrayList locations = new ArrayList(dependencies.size());
            Iterator iterator = dependencies.iterator();

            while(iterator.hasNext()) {
                String name;
                // A name containing '#', such as "mod:block#facing=north", carries a variant
                // and becomes a ModelResourceLocation. Any other name becomes a plain
                // ResourceLocation.
                if((name = (String)iterator.next()).indexOf('#') == -1) {
                    locations.add(new ResourceLocation(name));
                } else {
                    locations.add(new ModelResourceLocation(name));
                }
            }

            return locations;
        }
    }

    @Override
    public Collection getTextures() {
        Set textures = new ObjectHashSet();

        try {
            // Unlike CustomModel, the context is passed after the source and location, and
            // failures are rethrown unchecked.
            BakedQuadUtils.collectVariantTextures(this.source, this.location, (ModelLoadContext)ModelStateCache.threadStates.get(), textures);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        if(textures.isEmpty()) {
            return Collections.emptyList();
        } else {
            ArrayList locations = new ArrayList(textures.size());
            Iterator iterator = textures.iterator();

            while(iterator.hasNext()) {
                String name = (String)iterator.next();
                locations.add(new ResourceLocation(name));
            }

            return locations;
        }
    }

    @Override
    public IBakedModel bake(IModelState state, VertexFormat format, Function textureGetter) {
        // The loader's default getter is treated as null, so it counts as "no custom getter"
        // below.
        if(textureGetter == ModelLoader.defaultTextureGetter()) {
            textureGetter = null;
        }

        // Any custom texture getter throws UnsupportedOperationException. Only the default getter
        // reaches bakeVariant, which gets just the location, so state and format are not used.
        if(this.enabled && textureGetter == null) {
            return BakedQuadUtils.bakeVariant(this.location);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * The default state is the unrotated X0_Y0, the same as in CustomModel.
     */
    public IModelState getDefaultState() {
        return ModelRotation.X0_Y0;
    }
}
