package miteren;

/**
 * A compiled display list: the tracker it was compiled in, whose changes record what calling the
 * list sets. RESERVED stands for names from glGenLists that were not compiled yet.
 */
public final class DisplayList {
  public static final DisplayList RESERVED = new DisplayList();
  public GLStateTracker state;
}
