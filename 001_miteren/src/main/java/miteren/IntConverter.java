package miteren;

final class IntConverter extends ValueConverter
{
	/**
	 * Only single int and boolean values convert to an int; the vector forms throw.
	 */
	@Override
	public final Object convertInts(int first, int second, int third, int fourth, Object target) {
		throw new RuntimeException("can\'t convert int[4] to int");
	}

	public IntConverter() {}

	@Override
	public final Object defaultValue() {
		// The default is boxed 0.
		return 0;
	}

	@Override
	public final Object convertDoubles(double[] values, int offset, Object target) {
		throw new RuntimeException("can\'t convert double[" + values.length + "] to int");
	}

	@Override
	@GlAccess
	public final Object readGl(GlContext context, int name, Object target) {
		CommandStream stream = context.commandStream;
		GlContextAccess.reserve(stream, GlOpcode.GL11_GET_INTEGER, 8).putInt(name);
		return (Integer)GlContextAccess.readResult(GlContextAccess.submit(stream));
	}

	@Override
	public final Object convertInt(int value, Object target) {
		return Integer.valueOf(value);
	}

	@Override
	public final Object convertBoolean(boolean value, Object target) {
		return Integer.valueOf(value?1:0);
	}
}
