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
  public final ClassOrigin transform(ClassOrigin o, String forgeDotName) {
    // A null forgeDotName throws only when the origin is FORGE, since the equality check
    // short-circuits first.
    return o == ClassOrigin.FORGE && !forgeDotName.startsWith("net.minecraftforge.") ?
      ClassOrigin.MC :
      o;
  }
}
