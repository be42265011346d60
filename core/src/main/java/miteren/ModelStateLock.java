package miteren;

/**
 * The monitor that ModelStateCache's tables are guarded by.
 */
final class ModelStateLock {
}
