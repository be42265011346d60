// Stand-in for Minecraft's TextureManager: loads PNG textures through the resource manager and binds them in GL.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class TextureManager
{
    private static final Logger LOGGER = LogManager.getLogger();
    private final Map<ResourceLocation, Integer> mapTextureObjects = new HashMap<ResourceLocation, Integer>();
    private final IResourceManager resourceManager;

    public TextureManager(IResourceManager resourceManager)
    {
        this.resourceManager = resourceManager;
    }

    public void func_110577_a(ResourceLocation location)
    {
        Integer texture = this.mapTextureObjects.get(location);
        if (texture == null)
        {
            texture = this.loadTexture(location);
            this.mapTextureObjects.put(location, texture);
        }
        GlStateManager.bindTexture(texture);
    }

    /** Uploads the image and returns its GL name; 0 (no texture) when it can't be read. */
    private int loadTexture(ResourceLocation location)
    {
        BufferedImage image;
        try (IResource resource = this.resourceManager.func_110536_a(location))
        {
            image = ImageIO.read(resource.func_110527_b());
        }
        catch (IOException e)
        {
            LOGGER.warn("Failed to load texture: {}", location, e);
            return 0;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        IntBuffer pixels = BufferUtils.createIntBuffer(width * height);
        pixels.put(image.getRGB(0, 0, width, height, null, 0, width)).flip();
        int texture = GL11.glGenTextures();
        GlStateManager.bindTexture(texture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
        return texture;
    }
}
