package miteren;

final class PerThreadLightingBuffers{
	/**
	 * Shared by all callers, but each thread gets its own value.
	 */
	public static final ThreadLocal threadState=new LightingBuffersHolder();
}
