package miteren;

class ThreadLocalHolder3{
	static final boolean assertionsOff = !ThreadLocalHolder3.class.desiredAssertionStatus();
	/**
	 * Each thread reads its own RenderScratch through BUFFER.
	 */
	public static final ThreadLocal BUFFER = new ThreadLocalBufferHolder();
}
