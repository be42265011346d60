package miteren;

import java.lang.reflect.Field;

import net.minecraft.world.chunk.Chunk;

/**
 * Reflective handles to two Chunk fields, resolved once when this class initialises, plus
 * per-thread mutable positions.
 */
class ChunkFields {
  static final boolean assertionsOff =
    !ChunkFields.class.desiredAssertionStatus();
  public static final ThreadLocal threadPositions;
  public static final Field lowestHeightField =
    ReflectionUtils.findField(Chunk.class, "field_82912_p", true);
  public static final Field precipitationHeightField =
    ReflectionUtils.findField(Chunk.class, "field_76638_b", true);

  static {
    threadPositions = new MutablePosHolder();
  }
}
