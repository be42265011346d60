/*
 * Holds a mutable offset, rotation and scale on each axis, with PRESETS built by
 * BakedQuadUtils.createPresets when the class initializes.
 */
package miteren;

public final class ModelTransform {

  public double offsetX;
  public double offsetY;
  public double offsetZ;
  public double rotX;
  public double rotY;
  public double rotZ;
  public double scaleX;
  public double scaleY;
  public double scaleZ = 1;
  /**
   * Volatile, so a replacement made on one thread is seen by other threads.
   */
  public static volatile ModelTransform DEFAULT_INSTANCE = new ModelTransform();
  public static int instanceCount;
  public static final ModelTransform[] PRESETS = BakedQuadUtils.createPresets();

  static {
    instanceCount = 0;
  }

}
