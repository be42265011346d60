package miteren;

final class FloatConverter extends ValueOps
{
	/**
	 * Only single int and boolean values convert to a float; the array forms throw.
	 */
	@Override
	public final Object applyDoubles(double[] values, int offset, Object target) {
		throw new RuntimeException("can\'t convert double[" + values.length + "] to float");
	}

	@Override
	public final Object applyBoolean(boolean value, Object target) {
		// Booleans map to 1.0 or 0.0.
		return Float.valueOf((float)(value?1:0));
	}

	public FloatConverter() {}

	@Override
	public final Object applyRect(int x, int y, int width, int height, Object target) {
		throw new RuntimeException("can\'t convert int[4] to float");
	}

	@Override
	public final Object getDefault() {
		return 0.0F;
	}

	@Override
	@CompatibilityMarker
	public final Object applyTo(GLStateTracker state, int pname, Object target) {
		GlCommandBuffer stream = state.commands;
		GlCommandStream.beginCommand(stream, GlCommandOpcodes.GL11_GET_FLOAT, 8).putInt(pname);
		return (Float)GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream));
	}

	@Override
	public final Object applyInt(int value, Object target) {
		return Float.valueOf((float)value);
	}
}
