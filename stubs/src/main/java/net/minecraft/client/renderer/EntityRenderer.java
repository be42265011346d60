// Stand-in for Minecraft's EntityRenderer: the lightmap on texture unit 1 that lit geometry samples.
package net.minecraft.client.renderer;

import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;

public class EntityRenderer
{
    private int lightmapTexture = -1;

    /** A 16x16 map: sky light along one axis, block light along the other, the brighter one wins. */
    private int createLightmap()
    {
        IntBuffer colors = BufferUtils.createIntBuffer(256);
        for (int i = 0; i < 256; ++i)
        {
            int level = Math.max(i / 16, i % 16) * 255 / 15;
            colors.put(0xFF000000 | level << 16 | level << 8 | level);
        }
        colors.flip();
        int texture = GL11.glGenTextures();
        GlStateManager.bindTexture(texture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 16, 16, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, colors);
        return texture;
    }

    public void func_180436_i()
    {
        GlStateManager.setActiveTexture(GL13.GL_TEXTURE1);
        GL11.glMatrixMode(GL11.GL_TEXTURE);
        GL11.glLoadIdentity();
        // Lightmap coordinates run 0..240 in steps of 16; this maps them onto the texel centres.
        GL11.glScalef(1.0F / 256.0F, 1.0F / 256.0F, 1.0F / 256.0F);
        GL11.glTranslatef(8.0F, 8.0F, 8.0F);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        if (this.lightmapTexture < 0)
        {
            this.lightmapTexture = this.createLightmap();
        }
        GlStateManager.bindTexture(this.lightmapTexture);
        GlStateManager.enableTexture2D();
        GlStateManager.setActiveTexture(GL13.GL_TEXTURE0);
    }

    public void func_175072_h()
    {
        GlStateManager.setActiveTexture(GL13.GL_TEXTURE1);
        GlStateManager.disableTexture2D();
        GlStateManager.setActiveTexture(GL13.GL_TEXTURE0);
    }
}
