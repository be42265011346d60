package miteren;

class PerThreadRenderScratch{
	static final boolean assertionsOff = !PerThreadRenderScratch.class.desiredAssertionStatus();
	/**
	 * Each thread reads its own RenderScratch through BUFFER.
	 */
	public static final ThreadLocal BUFFER = new RenderScratchHolder();
}
