// Stand-in for Forge's EnumHelper: writes static final fields (such as an enum's values) once its setup has found a way to.
package net.minecraftforge.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class EnumHelper
{
    private static boolean isSetup = false;
    private static Field modifiersField;

    static
    {
        setup();
    }

    private static void setup()
    {
        try
        {
            modifiersField = Field.class.getDeclaredField("modifiers");
            modifiersField.setAccessible(true);
            testEnum();
            isSetup = true;
        }
        catch (Exception e)
        {
            System.out.println("[FML] EnumHelper cannot write final fields on this Java version: " + e);
        }
    }

    private static void testEnum() throws Exception
    {
        Field field = TestHolder.class.getDeclaredField("value");
        setFailsafeFieldValue(field, null, "changed");
        if (!"changed".equals(field.get(null)))
            throw new IllegalStateException("final field not written");
    }

    public static void setFailsafeFieldValue(Field field, Object target, Object value) throws Exception
    {
        field.setAccessible(true);
        modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        field.set(target, value);
    }

    private static class TestHolder
    {
        private static final Object value = new Object();
    }
}
