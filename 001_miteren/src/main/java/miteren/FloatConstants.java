package miteren;

public final class FloatConstants
{
   /**
    * Filled once during class initialisation from NativeCalls and shared by all users.
    */
   public static final float[] defaults = NativeCalls.floatDefaults();
}
