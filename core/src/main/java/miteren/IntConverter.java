package miteren;

final class IntConverter extends ValueOps
{
	/**
	 * Only single int and boolean values convert to an int; the vector forms throw.
	 */
	@Override
	public final Object applyRect(int x, int y, int width, int height, Object target) {
		throw new RuntimeException("can\'t convert int[4] to int");
	}

	public IntConverter() {}

	@Override
	public final Object getDefault() {
		// The default is boxed 0.
		return 0;
	}

	@Override
	public final Object applyDoubles(double[] values, int offset, Object target) {
		throw new RuntimeException("can\'t convert double[" + values.length + "] to int");
	}

	@Override
	@CompatibilityMarker
	public final Object applyTo(GLStateTracker state, int pname, Object target) {
		GlCommandBuffer stream = state.commands;
		GlCommandStream.beginCommand(stream, GlCommandOpcodes.GL11_GET_INTEGER, 8).putInt(pname);
		return (Integer)GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream));
	}

	@Override
	public final Object applyInt(int value, Object target) {
		return Integer.valueOf(value);
	}

	@Override
	public final Object applyBoolean(boolean value, Object target) {
		return Integer.valueOf(value?1:0);
	}
}
