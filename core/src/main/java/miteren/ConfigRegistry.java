package miteren;

import java.util.EnumMap;
import java.util.Map;

public class ConfigRegistry
{
	public static boolean enabled;
	/**
	 * Keyed by DebugCategory, so iteration follows enum order.
	 */
	public static final Map mappings = new EnumMap(DebugCategory.class);
}
