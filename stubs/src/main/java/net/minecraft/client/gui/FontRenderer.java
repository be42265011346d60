// Stand-in for Minecraft's FontRenderer: glyph widths read from the font textures, strings drawn as textured GL11 quads.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.text.Bidi;
import java.util.Random;

import javax.imageio.ImageIO;

import com.google.common.io.ByteStreams;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class FontRenderer
{
    private static final ResourceLocation[] UNICODE_PAGE_LOCATIONS = new ResourceLocation[256];
    /** Advance of each char of the ASCII page, spacing included. */
    public int[] field_78286_d = new int[256];
    /** Per char of the unicode pages: first column in the high nibble, last column in the low one. */
    public byte[] field_78287_e = new byte[65536];
    public Random field_78289_c = new Random();
    public final ResourceLocation field_111273_g;
    private final TextureManager renderEngine;
    private boolean unicodeFlag;
    private boolean bidiFlag;
    private float posX;
    private float posY;

    public FontRenderer(GameSettings gameSettings, ResourceLocation location, TextureManager textureManager, boolean unicode)
    {
        this.field_111273_g = location;
        this.renderEngine = textureManager;
        this.unicodeFlag = unicode;
    }

    /** Reads the glyph widths of the ASCII page and the unicode pages. */
    public void func_110549_a(IResourceManager resourceManager)
    {
        BufferedImage image;
        try (IResource resource = resourceManager.func_110536_a(this.field_111273_g))
        {
            image = ImageIO.read(resource.func_110527_b());
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        int cell = image.getWidth() / 16;
        int cellHeight = image.getHeight() / 16;
        for (int c = 0; c < 256; ++c)
        {
            int lastColumn = -1;
            for (int x = cell - 1; x >= 0 && lastColumn < 0; --x)
            {
                for (int y = 0; y < cellHeight; ++y)
                {
                    if ((image.getRGB(c % 16 * cell + x, c / 16 * cellHeight + y) >>> 24) != 0)
                    {
                        lastColumn = x;
                        break;
                    }
                }
            }
            this.field_78286_d[c] = c == ' ' ? 4 : (int)(0.5D + (lastColumn + 1) * 8.0D / cell) + 1;
        }
        try (IResource resource = resourceManager.func_110536_a(new ResourceLocation("font/glyph_sizes.bin")))
        {
            ByteStreams.read(resource.func_110527_b(), this.field_78287_e, 0, this.field_78287_e.length);
        }
        catch (IOException e)
        {
            // Without the glyph table the unicode pages have no glyphs.
        }
    }

    public ResourceLocation func_111271_a(int page)
    {
        if (UNICODE_PAGE_LOCATIONS[page] == null)
        {
            UNICODE_PAGE_LOCATIONS[page] = new ResourceLocation(String.format("textures/font/unicode_page_%02x.png", page));
        }
        return UNICODE_PAGE_LOCATIONS[page];
    }

    public boolean func_82883_a()
    {
        return this.unicodeFlag;
    }

    public boolean func_78260_a()
    {
        return this.bidiFlag;
    }

    /** Puts right-to-left runs of the text into display order. */
    public String func_147647_b(String text)
    {
        Bidi bidi = new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        if (bidi.isLeftToRight())
        {
            return text;
        }
        int runs = bidi.getRunCount();
        byte[] levels = new byte[runs];
        String[] parts = new String[runs];
        for (int i = 0; i < runs; ++i)
        {
            levels[i] = (byte)bidi.getRunLevel(i);
            String part = text.substring(bidi.getRunStart(i), bidi.getRunLimit(i));
            parts[i] = (levels[i] & 1) == 0 ? part : new StringBuilder(part).reverse().toString();
        }
        Bidi.reorderVisually(levels, 0, parts, 0, runs);
        StringBuilder out = new StringBuilder(text.length());
        for (String part : parts)
        {
            out.append(part);
        }
        return out.toString();
    }

    public int func_78263_a(char c)
    {
        if (c == 167)
        {
            return -1;
        }
        if (c == ' ')
        {
            return 4;
        }
        if (c < 256 && !this.unicodeFlag && this.field_78286_d[c] > 0)
        {
            return this.field_78286_d[c];
        }
        byte glyph = this.field_78287_e[c];
        if (glyph == 0)
        {
            return 0;
        }
        return ((glyph & 15) + 1 - (glyph >>> 4 & 15)) / 2 + 1;
    }

    /** Draws the text (and first its shadow, one unit down-right) and returns the x where it ends. */
    public int func_175065_a(String text, float x, float y, int color, boolean dropShadow)
    {
        if (text == null)
        {
            return 0;
        }
        if (this.bidiFlag)
        {
            text = this.func_147647_b(text);
        }
        if ((color & 0xFC000000) == 0)
        {
            color |= 0xFF000000;
        }
        GlStateManager.enableAlpha();
        int end = 0;
        if (dropShadow)
        {
            end = this.renderString(text, x + 1.0F, y + 1.0F, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        }
        return Math.max(end, this.renderString(text, x, y, color));
    }

    private int renderString(String text, float x, float y, int color)
    {
        GlStateManager.color((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, (color >>> 24) / 255.0F);
        this.posX = x;
        this.posY = y;
        for (int i = 0; i < text.length(); ++i)
        {
            char c = text.charAt(i);
            if (c == 167)
            {
                // A formatting code: the section sign and the code after it are not drawn.
                ++i;
            }
            else if (c == ' ')
            {
                this.posX += 4.0F;
            }
            else if (c < 256 && !this.unicodeFlag && this.field_78286_d[c] > 0)
            {
                this.posX += this.renderDefaultChar(c);
            }
            else
            {
                this.posX += this.renderUnicodeChar(c);
            }
        }
        return (int)this.posX;
    }

    private float renderDefaultChar(int index)
    {
        this.renderEngine.func_110577_a(this.field_111273_g);
        float u = index % 16 * 8;
        float v = index / 16 * 8;
        float width = this.field_78286_d[index] - 1.01F;
        this.drawQuad(u / 128.0F, v / 128.0F, (u + width) / 128.0F, (v + 7.99F) / 128.0F, width, 7.99F);
        return this.field_78286_d[index];
    }

    private float renderUnicodeChar(char c)
    {
        byte glyph = this.field_78287_e[c];
        if (glyph == 0)
        {
            return 0.0F;
        }
        this.renderEngine.func_110577_a(this.func_111271_a(c / 256));
        float start = glyph >>> 4 & 15;
        float end = (glyph & 15) + 1;
        float u = c % 16 * 16 + start;
        float v = (c & 255) / 16 * 16;
        float width = end - start - 0.02F;
        this.drawQuad(u / 256.0F, v / 256.0F, (u + width) / 256.0F, (v + 15.98F) / 256.0F, width / 2.0F, 7.99F);
        return (end - start) / 2.0F + 1.0F;
    }

    private void drawQuad(float u0, float v0, float u1, float v1, float width, float height)
    {
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(u0, v0);
        GL11.glVertex2f(this.posX, this.posY);
        GL11.glTexCoord2f(u0, v1);
        GL11.glVertex2f(this.posX, this.posY + height);
        GL11.glTexCoord2f(u1, v1);
        GL11.glVertex2f(this.posX + width, this.posY + height);
        GL11.glTexCoord2f(u1, v0);
        GL11.glVertex2f(this.posX + width, this.posY);
        GL11.glEnd();
    }
}
