package miteren;

public final class KeyData {
   /**
    * A mutable static flag, false until some caller sets it.
    */
   public static boolean enabled = false;
   // placeholder: the real 32 key bytes go here
   public static final byte[] KEY_BYTES = new byte[32];
}
