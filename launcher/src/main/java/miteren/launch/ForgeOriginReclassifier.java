package miteren.launch;

final class ForgeOriginReclassifier implements Transformer {
  public ForgeOriginReclassifier() {
    ;
  }
  
  /**
   * Classes of forge origin whose name does not start with
   * 'net.minecraftforge.' are reclassified as minecraft classes.
   */
  @Override
  public final ClassOrigin transform(ClassOrigin origin, String className) {
    // A null className throws only when the origin is FORGE, since the equality check
    // short-circuits first.
    return origin == ClassOrigin.FORGE && !className.startsWith("net.minecraftforge.") ?
      ClassOrigin.MC :
      origin;
  }
}
