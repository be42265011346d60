package miteren;

import java.util.List;
import java.util.Set;

/**
 * indices has one slot per entry of WorldRenderHelper.renderLayers; the inner arrays start
 * null.
 */
public final class ModelContext {
  public       List           quads;
  public final int[][]        indices = new int[WorldRenderHelper.renderLayers.length][];
  public       Set            faces;
  public       int            count;
  public       long           time;
  public       float          x;
  public       float          y;
  public       float          z;
  public final ChunkTask owner;
  private ModelContext(ChunkTask owner) {
    this.owner = owner;
  }
  public ModelContext(ChunkTask owner, byte marker) {
    this(owner);
  }
}
