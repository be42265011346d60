/*
 * Lookup table from each JsonType constant's ordinal to a fixed case number, ARRAY as 1 through
 * STRING as 6, filled once when the class initializes.
 */
package miteren.launch;

final class JsonTypeSwitchMap
{
    
    /**
     * Sized by the enum's constant count at run time; any slot not assigned below keeps the value
     * 0.
     */
    public static final int[] $SwitchMap$miteren$launch$JsonType = new int[JsonType.values().length];
    
    static
    {
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError for its own slot only, which stays 0, while the others still get their
        // numbers.
        try
        {
            $SwitchMap$miteren$launch$JsonType[JsonType.ARRAY.ordinal()] = 1;
        } catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$miteren$launch$JsonType[JsonType.BOOLEAN.ordinal()] = 2;
        } catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$miteren$launch$JsonType[JsonType.NULL.ordinal()] = 3;
        } catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$miteren$launch$JsonType[JsonType.NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$miteren$launch$JsonType[JsonType.OBJECT.ordinal()] = 5;
        } catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$miteren$launch$JsonType[JsonType.STRING.ordinal()] = 6;
        } catch (NoSuchFieldError ex)
        {
        }
    }
    
}
