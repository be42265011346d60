package miteren;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One model file as BakedQuadUtils.parseModel reads it: its parent, texture variables and
 * elements, and the display transforms, overrides and dependencies in the packed forms that
 * PackedBakedModel and CustomModel read. Null fields are taken from the parent.
 */
final class ModelFile {
   public String parent;
   public Map<String, String> textures = new HashMap<String, String>();
   public List elements;
   public Boolean ambientOcclusion;
   public int[] transformData;
   public byte[] overrideData;
   public byte[] dependencyData;

   public ModelFile() {
   }

   public ModelFile(ModelFile source) {
      this.parent = source.parent;
      this.textures = new HashMap<String, String>(source.textures);
      this.elements = source.elements;
      this.ambientOcclusion = source.ambientOcclusion;
      this.transformData = source.transformData;
      this.overrideData = source.overrideData;
      this.dependencyData = source.dependencyData;
   }
}
