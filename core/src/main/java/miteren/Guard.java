/*
 * Records once, at class load, whether assertions are disabled for this class.
 */
package miteren;

public class Guard {
   static final boolean assertionsOff = !Guard.class.desiredAssertionStatus();
}
