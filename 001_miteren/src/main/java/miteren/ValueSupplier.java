package miteren;

/**
 * Adds a no-argument accessor for the held value.
 */
public interface ValueSupplier extends IndexedValue {
  public Object get();
}
