/*
 * Static state shared by model loading: hash-map caches, a lock, a per-thread load context, and
 * handles into ModelBakery, StateMapperBase and ModelLoaderRegistry fetched reflectively while the
 * class initialises.
 */
package miteren;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.DefaultStateMapper;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.block.statemap.StateMapperBase;
import net.minecraftforge.client.model.ModelLoaderRegistry;

public class ModelStateCache {
  static final boolean assertionsOff =
    !ModelStateCache.class.desiredAssertionStatus();
  public static final Map stateMap = new ObjectHashMap();
  public static final Map sharedMap = new ObjectHashMap();
  public static final ModelStateLock lock = new ModelStateLock();
  public static final Map modelCache = new ObjectHashMap();
  public static final IStateMapper stateMapper = new DefaultStateMapper();
  public static final String mapStateMethodName = "func_178132_a";
  /**
   * Resolved by the name above with a single IBlockState parameter.
   */
  public static final Method mapStateMethod =
    ReflectionUtils.findMethod(StateMapperBase.class, mapStateMethodName,
    new Class[] { IBlockState.class });
  /**
   * Starts from BakedQuadUtils.initialState(); the atomic reference allows compare-and-set updates
   * from several threads.
   */
  public static final AtomicReference pendingState =
    new AtomicReference(BakedQuadUtils.initialState());
  /**
   * Found by field type rather than by name, read with no instance.
   */
  public static final ModelResourceLocation missingModel = (ModelResourceLocation)
    ReflectionUtils.getFieldByType(ModelBakery.class, ModelResourceLocation.class, (Object) null);
  public static final SlotContainer nullCache = new ObjectIntHashMap((byte) 0);
  public static final Map modelMap = new ObjectHashMap();
  public static final Set loadedSet = new ObjectHashSet((byte) 0);
  /**
   * The set held in ModelLoaderRegistry's static loaders field, read once here.
   */
  public static final Set registeredLoaders = (Set)
    ReflectionUtils.getStaticField(ModelLoaderRegistry.class, "loaders");
  public static final Map modelsByLocation = new ObjectHashMap();
  public static final Map modelEntries = new ObjectHashMap();
  public static final ThreadLocal threadStates = new ModelLoadContextHolder();
  /**
   * The only non-final static here; it starts null and may be reassigned.
   */
  public static IBakedModel missingBakedModel;
  public static final ModelFile missingModelFile;
  public static final ModelFile blockStateField;
  public static final ModelFile variantsField;
  static {
    // Each ModelFile is parsed from a string held in a ModelBakery static field; an IOException is
    // rethrown unchecked, so class initialisation fails with ExceptionInInitializerError and the
    // class stays unusable.
    try {
      missingModelFile = BakedQuadUtils.parseModel((String) ReflectionUtils.getStaticField(ModelBakery.class,
        "field_188641_d"));
      blockStateField = BakedQuadUtils.parseModel((String) ReflectionUtils.getStaticField(ModelBakery.class,
        "field_188643_q"));
      variantsField = BakedQuadUtils.parseModel((String) ReflectionUtils.getStaticField(ModelBakery.class,
        "field_188643_q"));
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
