/*
 * Holds two shared comparator instances and a volatile map, all created when the class loads.
 */
package miteren;

import java.util.Comparator;
import java.util.Map;

public final class Comparators {
	public static final Comparator KEY_ORDER, VALUE_ORDER;
	public static volatile Map cache = new ObjectHashMap(1);

	static {
		VALUE_ORDER = new PropertyComparator();

		KEY_ORDER = new PropertyNameComparator();
	}
}
