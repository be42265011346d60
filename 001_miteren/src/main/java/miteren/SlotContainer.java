package miteren;

import java.util.Set;

public interface SlotContainer {
	int size();
	
	Object get(Object key, int slot);
	Object put(Object key, int slot, Object value);
	
	Set keySet();
}
