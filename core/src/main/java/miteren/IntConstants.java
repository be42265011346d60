/*
 * Defines FIRST as 1 and SECOND as 2, both set in the static initializer.
 */
package miteren;

final class IntConstants
{

	public static final int SECOND;
	public static final int FIRST;

	static
	{
		FIRST = 1;
		SECOND = 2;
		int[] values = {FIRST, SECOND};
	}
}
