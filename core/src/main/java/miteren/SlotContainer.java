/*
 * Map-like contract whose lookups and inserts take a precomputed hash along with the key.
 */
package miteren;

import java.util.Set;

public interface SlotContainer {
	int size();
	
	Object get(Object key, int hash);
	Object put(Object key, int hash, Object value);
	
	Set entrySet();
}
