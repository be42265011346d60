/*
 * Records once, when the class initializes, whether assertions are disabled for it.
 */
package miteren;

final class AssertionFlag
{

	static final boolean assertionsOff = !AssertionFlag.class.desiredAssertionStatus();

}
