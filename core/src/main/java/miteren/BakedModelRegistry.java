/*
 * Registry whose lookup, random pick, membership test and insertion all forward to BakedQuadUtils,
 * casting keys to ModelResourceLocation and values to IBakedModel. Keys and models come from
 * read-only wrappers taken once at construction.
 */
package miteren;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.util.registry.RegistrySimple;

final class BakedModelRegistry extends RegistrySimple {
  public final Set keys = Collections.unmodifiableSet(
    BakedQuadUtils.getKeys());
  /**
   * iterator() walks this wrapper, so calling remove on it throws UnsupportedOperationException
   * instead of touching the models.
   */
  private Collection     models =
    Collections.unmodifiableCollection(BakedQuadUtils.getModels());
  public BakedModelRegistry() {}
  public final Object func_82594_a(Object modelResourceLocation) {
    return BakedQuadUtils.getModel((ModelResourceLocation)
      modelResourceLocation);
  }
  /**
   * The Random argument is ignored; BakedQuadUtils chooses the model.
   */
  @Override public final Object func_186801_a(Random random) {
    return BakedQuadUtils.getRandomModel();
  }
  @Override public final Set func_148742_b() {
    return this.keys;
  }
  /**
   * Passes this registry along with the cast key.
   */
  @Override public final boolean func_148741_d(Object modelResourceLocation) {
    return BakedQuadUtils.containsModel(this, (ModelResourceLocation)
      modelResourceLocation);
  }
  @Override public final Iterator iterator() {
    return this.models.iterator();
  }
  @Override public final void func_82595_a(Object modelResourceLocation, Object bakedModel) {
    BakedQuadUtils.putModel((ModelResourceLocation)
      modelResourceLocation, (IBakedModel) bakedModel);
  }
}
