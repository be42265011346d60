/*
 * Runnable that reads the OpenGL vendor, renderer and version strings into slots 0, 1 and 2 of the
 * array from BlockStateIds.getVersionParts(). Any throwable from the GL calls is logged under the
 * version logger and is not rethrown.
 */
package miteren;

import org.lwjgl.opengl.GL11;

final class GlStringQuery implements Runnable {
   @Override
   public final void run() {
      try {
         BlockStateIds.getVersionParts()[0] = GL11.glGetString(GL11.GL_VENDOR);
         BlockStateIds.getVersionParts()[1] = GL11.glGetString(GL11.GL_RENDERER);
         BlockStateIds.getVersionParts()[2] = GL11.glGetString(GL11.GL_VERSION);
      } catch (Throwable t) {
         ReflectionUtils.log(BlockStateIds.getVersionLogger(), "GL Query exception", t);
      }
   }

   public GlStringQuery() {
      this((byte)0);
   }

   /**
    * The byte parameter is ignored; the public constructor passes 0.
    */
   private GlStringQuery(byte unused) {
   }
}
