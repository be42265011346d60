/*
 * Creates a hash map and an identity map, then registers the validators of ConfigRange,
 * DoubleRange and FloatRange through ReflectionUtils.register, after both maps exist.
 */
package miteren;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class TypeRegistry {

	public static final Map registry;
	public static final Map identityRegistry;

	static
	{
		registry = new HashMap();
		identityRegistry = new IdentityHashMap();
		ReflectionUtils.register(ConfigRange.class, ConfigRange.VALIDATOR);
		ReflectionUtils.register(DoubleRange.class, DoubleRange.VALIDATOR);
		ReflectionUtils.register(FloatRange.class, FloatRange.VALIDATOR);
	}

}
