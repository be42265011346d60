/*
 * Holds a flag that is true when assertions are disabled for this class.
 */
package miteren;

class ClassAssertionsHolder{
    static final boolean assertionsOff = !ClassAssertionsHolder.class.desiredAssertionStatus();
}
