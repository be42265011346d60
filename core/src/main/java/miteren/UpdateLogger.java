/*
 * Interface with a single method that returns a name string.
 */
package miteren;

public interface UpdateLogger {
  String getName();
}
