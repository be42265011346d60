/*
 * Adapts a parsed ModelFile to Forge's IModel for the model loader. Dependencies are read from the
 * file's packed dependency bytes. Textures and the baked result come from BakedQuadUtils, using
 * the ModelLoadContext held in ModelStateCache's thread-local, so that context must be set on the
 * calling thread before getTextures or bake is called. Retexturing applies its changes to a new
 * ModelFile built from this one and returns a new model over it.
 */
package miteren;

import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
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

/**
 * Model backed by a ModelFile. Textures and baking are resolved through the current thread's
 * ModelLoadContext.
 */
final class CustomModel implements IModel {
   private String location;
   private ModelFile source;

   public CustomModel(ModelFile source, String location) {
      this.source = source;
      this.location = location;
   }

   @Override
   public Collection getDependencies() {
      // A null array means no dependencies. Otherwise the loop runs at least once and reads
      // entries until no bytes remain.
      byte[] data = this.source.dependencyData;
      if(data == null) {
         return Collections.emptyList();
      } else {
         ArrayList dependencies = new ArrayList();
         ByteBuffer buffer = ByteBuffer.wrap(data);

         do {
            // Before each name is read, the buffer is moved to the position that readPosition
            // returns.
            buffer.position(BakedQuadUtils.readPosition(buffer));
            String name = BakedQuadUtils.readString(buffer);
            dependencies.add(new ResourceLocation(name));
         } while(buffer.hasRemaining());

         return dependencies;
      }
   }

   @Override
   public Collection getTextures() {
      Set textures = new ObjectHashSet();

      try {
         // An IOException becomes an unchecked RuntimeException, so a bad file fails the texture
         // query instead of returning a partial set.
         BakedQuadUtils.collectTextures((ModelLoadContext)ModelStateCache.threadStates.get(), this.source, this.location, textures);
      } catch (IOException e) {
         throw new RuntimeException(e);
      }

      // Each collected name becomes a ResourceLocation. With none collected, a shared empty list
      // is returned.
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
      // The loader's default getter is passed on as null, so bakeModel gets a function only when a
      // custom getter was given.
      if(textureGetter == ModelLoader.defaultTextureGetter()) {
         textureGetter = null;
      }

      new ModelResourceLocation(this.location);

      try {
         return BakedQuadUtils.bakeModel((ModelLoadContext)ModelStateCache.threadStates.get(), this.source, this.location, textureGetter);
      } catch (IOException e) {
         // Unlike getTextures, a read failure here does not throw. It is logged with the location,
         // and the missing model is returned.
         ReflectionUtils.log(DebugCategory.MODEL, "Error processing IModel %s: %s", new Object[]{this.location, e.getMessage()});
         return BakedQuadUtils.missingModel();
      }
   }

   /**
    * The default state is the unrotated X0_Y0.
    */
   public IModelState getDefaultState() {
      return ModelRotation.X0_Y0;
   }

   @Override
   public IModel retexture(ImmutableMap textures) {
      // An empty map returns this same instance, not a copy.
      if(textures.isEmpty()) {
         return this;
      } else {
         ModelFile copy = new ModelFile(this.source);
         Iterator iterator = textures.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry;
            String key = (String)(entry = (Map.Entry)iterator.next()).getKey();
            String value = (String)entry.getValue();
            // For a "#" key, the stripped key is computed only when the value is empty. Example:
            // {"#all": ""} with no "all" key sets "all" to "". {"#all": "x"}, or an existing "all"
            // key, skips the entry.
            if(key.startsWith("#")) {
               ReflectionUtils.log(DebugCategory.MODEL, "Retexturing %s with key %s is a no-op (extra # prefix).", new Object[]{this.location, key});
               if(!value.isEmpty() || textures.containsKey(key = key.substring(1))) {
                  continue;
               }
            }

            BakedQuadUtils.setTexture(copy, key, value);
         }

         return BakedQuadUtils.createModel(copy, this.location);
      }
   }
}
