package miteren;

public abstract class ValueOps {

    /**
     * Returns null unless a subclass overrides it.
     */
    public Object getDefault() {
        return null;
    }

    public static final ValueOps identityOps;
    public static final ValueOps zeroOps;
    public static final ValueOps nullOps = new FloatBufferConverter();
    public static final ValueOps copyOps;
    public static final ValueOps arrayOps = new ArrayConverter();

    static {
        identityOps = new FloatConverter();
        copyOps = new IntConverter();
        zeroOps = new BooleanConverter();
        new DoubleBufferWriter();
    }

    public abstract Object applyBoolean(boolean first, Object second);

    public abstract Object applyTo(GLStateTracker context, int value, Object target);

    public abstract Object applyDoubles(double[] values, int offset, Object target);

    public abstract Object applyInt(int value, Object target);

    public abstract Object applyRect(int x, int y, int width, int height, Object target);

}
