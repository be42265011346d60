/*
 * Caches, once at class initialization, whether assertions are disabled for this class.
 */
package miteren;

public class AssertionHolder {
   static final boolean assertionsOff = !AssertionHolder.class.desiredAssertionStatus();
}
