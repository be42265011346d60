package miteren;

/**
 * Gives each thread its own scratch buffers.
 */
final class ContextHolder extends ThreadLocal
{
	public ContextHolder() {}

	@Override
	public final Object initialValue() {
		return new LightingBuffers();
	}
}
