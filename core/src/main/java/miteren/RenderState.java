package miteren;

/**
 * Type of WorldRenderHelper's render-state slots.
 */
final class RenderState {
}
