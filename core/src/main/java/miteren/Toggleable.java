/*
 * A single isReady check that implementers answer with a boolean.
 */
package miteren;

public interface Toggleable {
   boolean isReady();
}
