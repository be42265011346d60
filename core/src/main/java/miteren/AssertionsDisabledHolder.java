/*
 * Holds a flag that is true when assertions are disabled for this class.
 */
package miteren;

public class AssertionsDisabledHolder {
    static final boolean assertionsOff = !AssertionsDisabledHolder.class.desiredAssertionStatus();
}
