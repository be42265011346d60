/*
 * Declares a public class with no fields or methods.
 */
package miteren;

public class EmptyPlaceholder {
}
