package miteren;

/**
 * Gives each thread its own RenderScratch, created on first get.
 */
final class RenderScratchHolder extends ThreadLocal {
    public RenderScratchHolder() {
    }

    /**
     * Initializes and returns the initial value for this thread local.
     *
     * @return initial value
     */
    @Override
    public Object initialValue() {
        return new RenderScratch((byte) 0);
    }
}
