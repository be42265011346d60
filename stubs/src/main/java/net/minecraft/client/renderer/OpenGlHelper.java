// Stand-in for Minecraft's OpenGlHelper: the one flag Miteren reads reflectively.
package net.minecraft.client.renderer;

public class OpenGlHelper
{
    public static boolean field_153214_y;
}
