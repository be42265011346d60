package miteren;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-thread state of model loading: the model files and blockstate files read so far, by location.
 */
final class ModelLoadContext {
   public final Map<String, ModelFile> models = new HashMap<String, ModelFile>();
   public final Map<String, BlockStateFile> blockStates = new HashMap<String, BlockStateFile>();
}
