/*
 * Mutable holder of public mode, counter and boolean fields, with one shared DEFAULT instance.
 */
package miteren;

public class FlagSet {
    public static final FlagSet DEFAULT = new FlagSet();
    public int mode;
    public boolean enabled;
    public int count;
    public boolean dirty;
    public int level;
    public boolean locked;
}
