// Stand-in for Forge's ObjectHolderRef: one public static final holder field and the registry name it is kept in step with.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistrySimple;

public class ObjectHolderRef
{
    private final Field field;
    private final ResourceLocation injectedObject;
    private final RegistrySimple<ResourceLocation, ?> registry;

    ObjectHolderRef(Field field, ResourceLocation injectedObject, RegistrySimple<ResourceLocation, ?> registry)
    {
        this.field = FinalFieldHelper.makeWritable(field);
        this.injectedObject = injectedObject;
        this.registry = registry;
    }

    public boolean apply()
    {
        Object thing = registry.func_82594_a(injectedObject);
        if (thing == null)
        {
            System.out.println("[FML] Unable to lookup " + injectedObject + " for " + field + ".");
            return false;
        }
        try
        {
            FinalFieldHelper.setField(field, null, thing);
            return true;
        }
        catch (Exception e)
        {
            System.out.println("[FML] Unable to set " + field + " to " + thing + ": " + e);
            return false;
        }
    }

    static class FinalFieldHelper
    {
        static Field makeWritable(Field f)
        {
            f.setAccessible(true);
            return f;
        }

        static void setField(Field field, Object instance, Object thing) throws ReflectiveOperationException
        {
            if (!Modifier.isFinal(field.getModifiers()))
            {
                field.set(instance, thing);
                return;
            }
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            Object base = instance != null ? instance : unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
            Object offset = unsafeClass.getMethod(instance != null ? "objectFieldOffset" : "staticFieldOffset", Field.class).invoke(unsafe, field);
            unsafeClass.getMethod("putObjectVolatile", Object.class, long.class, Object.class).invoke(unsafe, base, offset, thing);
        }
    }
}
