// Stand-in for Minecraft's OpenGlHelper: the one flag Miteren reads reflectively.
package net.minecraft.client.renderer;

public class OpenGlHelper
{
    public static boolean field_153214_y;
    /** Whether vertex buffer objects are used; the stand-in has none. */
    public static boolean field_176083_O;

    public static boolean func_176075_f()
    {
        return field_176083_O;
    }
}
