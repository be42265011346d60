package miteren;

/**
 * A key paired with the hash it is stored under in an ObjectIntHashMap.
 */
public interface IndexedValue
{
	int getHash();

	Object getKey();
}
