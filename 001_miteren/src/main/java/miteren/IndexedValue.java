package miteren;

/**
 * An index paired with an arbitrary payload.
 */
public interface IndexedValue
{
	int getIndex();

	Object getKey();
}
