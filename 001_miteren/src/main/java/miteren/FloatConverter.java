package miteren;

final class FloatConverter extends ValueConverter
{
	/**
	 * Only single int and boolean values convert to a float; the array forms throw.
	 */
	@Override
	public final Object convertDoubles(double[] values, int offset, Object target) {
		throw new RuntimeException("can\'t convert double[" + values.length + "] to float");
	}

	@Override
	public final Object convertBoolean(boolean value, Object target) {
		// Booleans map to 1.0 or 0.0.
		return Float.valueOf((float)(value?1:0));
	}

	public FloatConverter() {}

	@Override
	public final Object convertInts(int first, int second, int third, int fourth, Object target) {
		throw new RuntimeException("can\'t convert int[4] to float");
	}

	@Override
	public final Object defaultValue() {
		return 0.0F;
	}

	@Override
	@GlAccess
	public final Object readGl(GlContext context, int name, Object target) {
		CommandStream stream = context.commandStream;
		GlContextAccess.reserve(stream, GlOpcode.GL11_GET_FLOAT, 8).putInt(name);
		return (Float)GlContextAccess.readResult(GlContextAccess.submit(stream));
	}

	@Override
	public final Object convertInt(int value, Object target) {
		return Float.valueOf((float)value);
	}
}
