package miteren;

/**
 * What a display list being compiled changed, so that calling the list can apply it to the
 * tracked state.
 */
public final class DisplayListChanges {
  public boolean normalChanged;
  public boolean colorChanged;
  public boolean viewportChanged;
  public final IntHashSet capabilities = new IntHashSet();
  public TextureUnitChanges[] units = new TextureUnitChanges[0];
}
