package miteren;

/**
 * Gives each thread its own scratch buffers.
 */
final class LightingBuffersHolder extends ThreadLocal
{
	public LightingBuffersHolder() {}

	@Override
	public final Object initialValue() {
		return new LightingBuffers();
	}
}
