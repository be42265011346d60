/*
 * Appendable that discards every character and returns itself, so chained append calls do nothing.
 */
package miteren.launch;

final class NullAppendable implements Appendable {
	@Override
	public final Appendable append(CharSequence csq) { return this; }

	@Override
	public final Appendable append(char c) { return this; }

	public NullAppendable() {}

	@Override
	public final Appendable append(CharSequence csq, int start, int end) { return this; }
}
