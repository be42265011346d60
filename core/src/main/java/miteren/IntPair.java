/*
 * Immutable pair of ints; the public constructor forwards to a private one whose byte argument is
 * ignored.
 */
package miteren;

public final class IntPair {
	public final int x;
	public final int y;
	
	public IntPair(final int x, final int y) {
		this(x, y, (byte)0);
	}
	
	private IntPair(final int x, final int y, final byte dummy) {
		this.x = x;
		this.y = y;
	}
}
