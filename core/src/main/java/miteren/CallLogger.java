/*
 * Logs a call that has no handler under the LWJGL debug category, as owner/name followed by the
 * descriptor.
 */
package miteren;

public class CallLogger {
   public static void logUnhandledCall(String owner, String name, String desc) {
      ReflectionUtils.log(DebugCategory.LWJGL, "unhandled call: %s/%s%s", new Object[]{owner, name, desc});
   }
}
