package miteren.launch;

/**
 * Discards all output; every append returns this so calls can be chained.
 */
final class NullAppendable implements Appendable {
	@Override
	public final Appendable append(CharSequence p0) { return this; }

	@Override
	public final Appendable append(char p0) { return this; }

	public NullAppendable() {}

	@Override
	public final Appendable append(CharSequence p0, int p1, int p2) { return this; }
}
