package miteren;

public final class FcConstants {
    /**
     * Both values are computed once at class load and never change.
     */
    public static final String modContainerClass = BlockStateIds.getModClassName();
    public static final String packagePrefix = BlockStateIds.getPackagePrefix();
    /**
     * True whenever the miteren.noStStripping system property is set, whatever its value.
     */
    static final boolean noStStripping =
            System.getProperty("miteren.noStStripping") != null;
}
