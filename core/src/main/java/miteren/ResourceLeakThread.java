/*
 * Daemon thread, started by its own constructor, that blocks on LeakTracker's reference queue and
 * logs the class and description of each leaked reference. It stops when interrupted, or after
 * logging the first other error.
 */
package miteren;

final class ResourceLeakThread extends Thread {
   @Override
   public final void run() {
      try {
         while(true) {
            LeakedObjectReference reference = (LeakedObjectReference)LeakTracker.queue.remove();
            ReflectionUtils.logFormatted(LeakTracker.logger, "Instance of %s leaked (%s).", new Object[]{reference.referentClass.getName(), reference.referentDescription});
         }
      } catch (InterruptedException e) {
         return;
      } catch (Throwable t) {
         ReflectionUtils.logError(LeakTracker.logger, "Error processing ref queue.", t);
         return;
      }
   }

   public ResourceLeakThread() {
      super("res leak checking thread");
      this.setDaemon(true);
      // Constructing the object is enough to start watching; setDaemon has to come before start,
      // because it cannot be changed once the thread runs.
      this.start();
   }
}
