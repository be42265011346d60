package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import miteren.launch.LaunchHelper;

import org.apache.commons.lang3.JavaVersion;

/**
 * Static methods that the classes patched by MinecraftTransformer and ClassLoaderRedirector call.
 */
public final class LaunchHooks
{
    static final String internalName = "miteren/LaunchHooks";
    
    private static Object unsafe;
    
    /**
     * Launch.<init> and LaunchClassLoader.<init>: the launcher's class loader.
     */
    public static ClassLoader getClassLoader()
    {
        return LaunchHelper.getClassLoader();
    }
    
    /**
     * First call of Launch.launch.
     */
    public static void launch()
    {
        DeobfHelper.verifyAndLoadCore();
    }
    
    /**
     * ObjectHolderRef$FinalFieldHelper.makeWritable.
     */
    public static Field makeWritable(final Field field)
    {
        field.setAccessible(true);
        
        return field;
    }
    
    /**
     * ObjectHolderRef$FinalFieldHelper.setField: a field still final is written through Unsafe.
     */
    public static void setField(final Field field, final Object target, final Object value) throws ReflectiveOperationException
    {
        field.setAccessible(true);
        
        if(!Modifier.isFinal(field.getModifiers()))
        {
            field.set(target, value);
            
            return;
        }
        
        final Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        
        if(unsafe == null)
        {
            final Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            unsafe = theUnsafe.get(null);
        }
        
        final boolean isStatic = Modifier.isStatic(field.getModifiers());
        final Object base = isStatic ? unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field) : target;
        final Object offset = unsafeClass.getMethod(isStatic ? "staticFieldOffset" : "objectFieldOffset", Field.class).invoke(unsafe, field);
        
        unsafeClass.getMethod("putObjectVolatile", Object.class, long.class, Object.class).invoke(unsafe, base, offset, value);
    }
    
    /**
     * Replaces Modifier.isFinal in ObjectHolderRegistry.scanClassForFields: a field that
     * MinecraftTransformer or ClassLoaderRedirector made writable still counts as final.
     */
    public static boolean isFinal(final Field field)
    {
        return Modifier.isFinal(field.getModifiers()) || field.isAnnotationPresent(FieldMarker.class);
    }
    
    /**
     * Replaces SystemUtils.isJavaVersionAtLeast, whose parser knows no Java version after 9.
     */
    public static boolean isJavaVersionAtLeast(final JavaVersion version)
    {
        return majorVersion(version.toString()) <= majorVersion(System.getProperty("java.specification.version"));
    }
    
    // "1.8" gives 8, "9" and "17" give themselves, "0.9" gives 0.
    private static int majorVersion(String version)
    {
        if(version.startsWith("1."))
        {
            version = version.substring(2);
        }
        
        final int dot = version.indexOf('.');
        
        return Integer.parseInt(dot < 0 ? version : version.substring(0, dot));
    }
    
    /**
     * LaunchClassLoader.registerTransformer(String) called on the launcher's class loader.
     */
    public static void registerTransformer(final ClassLoader loader, final String className)
    {
        ClassTransformerRegistry.registerTransformerByName(className);
    }
    
    /**
     * LaunchClassLoader.addTransformerExclusion(String) called on the launcher's class loader.
     */
    public static void addTransformerExclusion(final ClassLoader loader, final String prefix)
    {
        ClassTransformerRegistry.addExclusion(prefix);
    }
    
    /**
     * LaunchClassLoader.getTransformers() called on the launcher's class loader.
     */
    public static List getTransformers(final ClassLoader loader)
    {
        return ClassTransformerRegistry.getTransformers();
    }
}
