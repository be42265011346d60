/*
 * Runnable that refreshes a given ChunkGrid through BakedQuadUtils when it is run.
 */
package miteren;

final class DelayedRefreshTask implements Runnable{
    private ChunkGrid target;

    public DelayedRefreshTask(final ChunkGrid target) {
        this.target = target;
    }

    @Override
    public void run() {
        BakedQuadUtils.refresh(this.target);
    }
}
