package miteren;

/**
 * Gives each thread its own ModelLoadContext, created lazily on that thread's first get.
 */
final class ModelLoadContextHolder extends ThreadLocal {

   @Override
   public final Object initialValue() {
      return new ModelLoadContext();
   }

   public ModelLoadContextHolder() {
   }

}
