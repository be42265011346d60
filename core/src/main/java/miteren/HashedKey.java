package miteren;

/**
 * A key paired with the hash it is stored under in an ObjectIntHashMap.
 */
public interface HashedKey
{
	int getHash();

	Object getKey();
}
