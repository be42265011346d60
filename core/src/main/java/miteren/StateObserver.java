package miteren;

/**
 * Type of the optional GLStateTracker.observer hook.
 */
public interface StateObserver {
}
