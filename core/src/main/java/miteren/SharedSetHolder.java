/*
 * Holds one static ObjectHashSet, exposed as a raw Set to all callers.
 */
package miteren;

import java.util.Set;

public final class SharedSetHolder {
	public static final Set sharedSet = new ObjectHashSet();
}
