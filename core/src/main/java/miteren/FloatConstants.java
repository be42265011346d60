package miteren;

public final class FloatConstants
{
   /**
    * Filled once during class initialisation from BakedQuadUtils and shared by all users.
    */
   public static final float[] faceShades = BakedQuadUtils.faceShades();
}
