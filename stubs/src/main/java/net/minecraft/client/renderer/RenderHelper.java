// Stand-in for Minecraft's RenderHelper: the two fixed GL lights items and tile entities are lit with.
package net.minecraft.client.renderer;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class RenderHelper
{
    private static final FloatBuffer COLOR_BUFFER = BufferUtils.createFloatBuffer(4);

    private static FloatBuffer setColorBuffer(float a, float b, float c, float d)
    {
        COLOR_BUFFER.clear();
        COLOR_BUFFER.put(a).put(b).put(c).put(d).flip();
        return COLOR_BUFFER;
    }

    private static void setLight(int light, float x, float y, float z)
    {
        float length = (float)Math.sqrt(x * x + y * y + z * z);
        GL11.glLight(light, GL11.GL_POSITION, setColorBuffer(x / length, y / length, z / length, 0.0F));
        GL11.glLight(light, GL11.GL_DIFFUSE, setColorBuffer(0.6F, 0.6F, 0.6F, 1.0F));
        GL11.glLight(light, GL11.GL_AMBIENT, setColorBuffer(0.0F, 0.0F, 0.0F, 1.0F));
        GL11.glLight(light, GL11.GL_SPECULAR, setColorBuffer(0.0F, 0.0F, 0.0F, 1.0F));
    }

    public static void func_74519_b()
    {
        GlStateManager.enableLighting();
        GlStateManager.enableLight(0);
        GlStateManager.enableLight(1);
        GlStateManager.enableColorMaterial();
        GlStateManager.colorMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE);
        setLight(GL11.GL_LIGHT0, 0.2F, 1.0F, -0.7F);
        setLight(GL11.GL_LIGHT1, -0.2F, 1.0F, 0.7F);
        GlStateManager.shadeModel(GL11.GL_FLAT);
        GL11.glLightModel(GL11.GL_LIGHT_MODEL_AMBIENT, setColorBuffer(0.4F, 0.4F, 0.4F, 1.0F));
    }
}
