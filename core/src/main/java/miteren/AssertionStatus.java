/*
 * Caches, once at class load, whether assertions are disabled for this class.
 */
package miteren;

class AssertionStatus
{
    static final boolean assertionsOff;
    
    static {
        assertionsOff = !AssertionStatus.class.desiredAssertionStatus();
    }
}
