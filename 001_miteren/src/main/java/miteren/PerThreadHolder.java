package miteren;

/**
 * Gives each thread its own ThreadState, created lazily on that thread's first get.
 */
final class PerThreadHolder extends ThreadLocal {

   @Override
   public final Object initialValue() {
      return new ThreadState();
   }

   public PerThreadHolder() {
   }

}
