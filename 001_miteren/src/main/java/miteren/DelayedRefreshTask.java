package miteren;

/**
 * Defers BakedQuadUtils.refresh on the target until the task is run.
 */
final class DelayedRefreshTask implements Runnable{
    private ChunkGrid target;

    public DelayedRefreshTask(final ChunkGrid pTarget) {
        this.target = pTarget;
    }

    @Override
    public void run() {
        BakedQuadUtils.refresh(this.target);
    }
}
