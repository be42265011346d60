package miteren;

/**
 * Backs GLStateTracker.instances: each recording thread gets a root tracker with its own command
 * stream.
 */
final class PerThreadTracker extends ThreadLocal {
  @Override
  protected Object initialValue() {
    return new GLStateTracker(new GlCommandBuffer());
  }
}
