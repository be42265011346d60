package miteren;

/**
 * Per texture unit part of DisplayListChanges.
 */
public final class TextureUnitChanges {
  public boolean texCoordChanged;
  public boolean texture1DChanged;
  public boolean texture2DChanged;
  public boolean texture3DChanged;
  public boolean textureCubeMapChanged;
  public final IntHashSet capabilities = new IntHashSet();
}
