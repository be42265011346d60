/*
 * Static setup for other mods: blockLimit comes from BlockStateIds, shadowPassField is the Shaders
 * isShadowPass field when ShadersMod is loaded and null otherwise, and NotEnoughIds triggers
 * forceFieldAccess on block16BArray.
 */
package miteren;

import java.lang.reflect.Field;

import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public final class ModCompat {
   public static final int blockLimit = BlockStateIds.getMaxBlockId();
   // holds whether ShadersMod is loaded
   static final boolean shadersModLoaded;
   /**
    * shadersModLoaded is assigned inside this initializer, so both fields come from one
    * isModLoaded call.
    */
   public static final Field shadowPassField = (shadersModLoaded = ReflectionUtils.isModLoaded(ModId.ShadersMod))
         ? ReflectionUtils.getField("shadersmodcore.client.Shaders", "isShadowPass") : null;

   static {
      if(ReflectionUtils.isModLoaded(ModId.NotEnoughIds)) {
         ReflectionUtils.forceFieldAccess(ExtendedBlockStorage.class, "block16BArray", false);
      }
   }
}
