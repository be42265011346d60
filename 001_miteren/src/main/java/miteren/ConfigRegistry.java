package miteren;

import java.util.EnumMap;
import java.util.Map;

public class ConfigRegistry
{
	public static boolean enabled;
	/**
	 * Keyed by ConfigOption, so iteration follows enum order.
	 */
	public static final Map mappings = new EnumMap(ConfigOption.class);
}
