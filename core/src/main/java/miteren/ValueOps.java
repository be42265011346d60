/*
 * Defines an abstract converter with five hooks that apply a boolean, an int, a double array, a
 * rectangle or a GL state query to a target and return an object. It also holds shared float, int,
 * boolean and buffer instances, created when the class initializes. getDefault returns null unless
 * a subclass overrides it.
 */
package miteren;

public abstract class ValueOps {

    public Object getDefault() {
        return null;
    }

    public static final ValueOps floatOps;
    public static final ValueOps booleanOps;
    public static final ValueOps floatBufferOps = new FloatBufferConverter();
    public static final ValueOps intOps;
    public static final ValueOps intBufferOps = new IntBufferConverter();

    static {
        floatOps = new FloatConverter();
        intOps = new IntConverter();
        booleanOps = new BooleanConverter();
        new DoubleBufferWriter();
    }

    public abstract Object applyBoolean(boolean value, Object target);

    public abstract Object applyTo(GLStateTracker state, int pname, Object target);

    public abstract Object applyDoubles(double[] values, int offset, Object target);

    public abstract Object applyInt(int value, Object target);

    public abstract Object applyRect(int x, int y, int width, int height, Object target);

}
