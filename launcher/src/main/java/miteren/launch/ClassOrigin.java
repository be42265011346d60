/*
 * Defines six origin tags as singleton instances, each carrying a lowercase name that toString
 * returns. The private constructor means no other instances exist, so callers can compare origins
 * by identity.
 */
package miteren.launch;

public final class ClassOrigin {
  private String name;
  
  private ClassOrigin(String name) {
    this.name = name;
  }
  
  public final String toString() {
    return this.name;
  }
  
  public static final ClassOrigin FC;
  public static final ClassOrigin FORGE;
  public static final ClassOrigin LIBRARY;
  public static final ClassOrigin MC;
  public static final ClassOrigin MISC;
  public static final ClassOrigin MISSING;
  
  static {
    FC = new ClassOrigin("fc");
    FORGE = new ClassOrigin("forge");
    LIBRARY = new ClassOrigin("library");
    MC = new ClassOrigin("mc");
    MISSING = new ClassOrigin("missing");
    MISC = new ClassOrigin("misc");
  }
}
