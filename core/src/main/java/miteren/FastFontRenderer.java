/*
 * Draws text by handing four vertices per glyph to BakedQuadUtils between a begin and an end call.
 * Glyphs come either from a 256-pixel page texture chosen by character code / 256, or from a
 * 128-pixel symbol sheet. The static currentPage records which texture is bound (-1 none, -2 the
 * symbol sheet, otherwise a page number), so the texture is rebound and the batch flushed only
 * when it changes. A per-texture cache stores the texture coordinate of the first fully white
 * pixel.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.WorldVertexBufferUploader;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class FastFontRenderer
        extends FontRenderer {

    public FastFontRenderer(
            GameSettings gameSettingsIn,
            ResourceLocation location,
            TextureManager textureManagerIn,
            boolean unicode) {
        super(gameSettingsIn, location, textureManagerIn, unicode);
    }

    @Override
    public final int func_175065_a(
            String text, float x, float y, int color, boolean shadow) {
        // A null string draws nothing and reports width 0.
        if (text == null)
            return 0;
        if (func_78260_a())
            text = func_147647_b(text);
        // If the top 6 bits of color are zero, alpha is forced to 0xff: 0x03ff0000 masks to 0 and
        // becomes 0xffff0000.
        if ((color & 0xfc000000) == 0)
            color |= 0xff000000;
        float shadowWidth = 0;
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        BakedQuadUtils.beginTextRender();
        // The shadow pass goes first at (+1,+1), so the main text drawn afterwards covers it.
        if (shadow) {
            shadowWidth = BakedQuadUtils.renderText(this, text, x + 1, y + 1, color, true);
        }
        float width = Math.max(shadowWidth, BakedQuadUtils.renderText(this, text, x, y, color, false));
        BakedQuadUtils.endTextRender();
        // Resetting to -1 makes the next draw rebind its texture and makes findFirstWhitePixel
        // return 0 until then.
        currentPage = -1;
        return (int)width;
    }

    @Override
    public final int func_78263_a(char ch) {
        // Character code 167 reports -1 and space reports 4 before any table lookup.
        if (ch == 167)
            return -1;
        else if (ch == ' ')
            return 4;
        int index = BakedQuadUtils.findGlyphIndex(ch);
        if (index != -1 && !func_82883_a()) {
            return field_78286_d[index];
        } else {
            // The high nibble of the byte is the glyph's first column and the low nibble plus one
            // is its end. Example: 0x17 gives start 1 and end 8, so round(7/2)+1 = 5.
            byte widthInfo = field_78287_e[ch];

            if (widthInfo != 0) {
                float start = (widthInfo & 255) >>> 4;
                float end = (widthInfo & 15) + 1;

                // An end past 8 counts as the full 16-pixel cell. Example: 0x2B gives end 12, so
                // the width is 16/2+1 = 9.
                if (end > 8.0F) {
                    end = 16.0F;
                    start = 0.0F;
                }

                float scale = useUnicode ? 1.3333334F : 1.0F;

                return Math.round((end - start) / 2.0F * scale) + 1;
            } else {
                return 0;
            }
        }
    }

    public static int charCount;
    private static long[] whitePixelCoords = new long[0];

    /**
     * Draws random indices until one has the same width as ch. ch must be a valid index into
     * field_78286_d, since that index always matches and lets the loop end.
     */
    public static int pickRandomIndex(FastFontRenderer r, int ch) {
        int index;
        do {
            index = r.field_78289_c.nextInt(r.field_78286_d.length);
        } while (r.field_78286_d[ch] != r.field_78286_d[index]);
        return index;
    }

    public static long findFirstWhitePixel(FastFontRenderer r) {
        if (currentPage == -1)
            return 0;
        // The cache slot for the symbol sheet (-2) is 0, and page p uses slot p+1. A slot holding
        // -1 has not been computed yet.
        int index = currentPage == -2 ? 0 : currentPage + 1;
        if (index >= whitePixelCoords.length || whitePixelCoords[index] == -1) {
            ResourceLocation file = currentPage == -2 ?
                    r.field_111273_g : r.func_111271_a(currentPage);
            long result = 0;
            InputStream stream = null;
            try {
                BufferedImage font = ImageIO.read(
                        stream = Minecraft.func_71410_x()
                                .func_110442_L()
                                .func_110536_a(file)
                                .func_110527_b());
                // Scans rows top to bottom and each row left to right, stopping at the first pixel
                // whose ARGB is 0xffffffff.
                searchImage:
                for (int y = 0; y < font.getHeight(); y++)
                    for (int x = 0; x < font.getWidth(); x++) {
                        if (font.getRGB(x, y) == 0xffffffff) {
                            float fx = (x + 0.5f) / font.getWidth();
                            float fy = (y + 0.5f) / font.getHeight();
                            // The pixel's centre is packed as raw float bits, u high and v low.
                            // Pixel (3,0) of a 128×128 image gives u=3.5/128 and v=0.5/128.
                            result = ((long)Float.floatToRawIntBits(fx) << 32)
                                    | (Float.floatToRawIntBits(fy)
                                            & 0xffffffffL);
                            break searchImage;
                        }
                    }
            }
            catch (IOException exc) {
                exc.printStackTrace();
            }
            finally {
                try {
                    if (stream != null)
                        stream.close();
                }
                catch (IOException ignored) {
                }
            }
            // New slots are filled with -1 so they count as not computed. An image with no white
            // pixel, or a read that fails, caches 0.
            if (index >= whitePixelCoords.length) {
                long[] grown = new long[index + 1];
                System.arraycopy(FastFontRenderer.whitePixelCoords, 0,
                        grown, 0,
                        FastFontRenderer.whitePixelCoords.length);
                Arrays.fill(grown, FastFontRenderer.whitePixelCoords.length,
                        grown.length, -1);
                FastFontRenderer.whitePixelCoords = grown;
            }
            whitePixelCoords[index] = result;
        }
        return whitePixelCoords[index];
    }

    public static int renderCharacter(FastFontRenderer r, char c,
            float startX, float startY, boolean shadow) {
        byte widthData = r.field_78287_e[c];
        // A zero width byte means no quad is emitted and no advance is made.
        if (widthData == 0) {
            return 0;
        }
        int page = c / 256;
        // prepareRender runs before binding the new page, so glyphs already queued keep the
        // texture they were added with.
        if (page != currentPage) {
            BakedQuadUtils.prepareRender();
            Minecraft.func_71410_x()
                    .field_71446_o
                    .func_110577_a(r.func_111271_a(page));
            currentPage = page;
        }
        float unicodeScale = useUnicode ?
                4.0F / 3.0F : 1.0F;
        float scaleDiff = (7.99F * (unicodeScale - 1.0F));
        float start = (widthData & 255) >>> 4;
        float end = (widthData & 15) + 1;
        // Cells are 16 pixels on a 16-column page. Example: c=0x141 is page 1, column 1 and row 4,
        // so pX=16+start and pY=64.
        float pX = (c % 16 << 4) + start;
        float pY = (c & 255) / 16 << 4;
        float width = end - start - .02f;
        float xOffset = shadow ?
                1.0F : 0.0F;
        // Vertices go bottom-left, bottom-right, top-right, top-left. With shadow set, the bottom
        // edge moves 1 left and the top edge 1 right.
        BakedQuadUtils.addQuadVertex(startX - xOffset, startY + 7.99F, pX / 256, (pY + 15.98f) / 256);
        BakedQuadUtils.addQuadVertex(startX + width / 2.0f * unicodeScale - xOffset, startY + 7.99F, (pX + width) / 256, (pY + 15.98f) / 256);
        BakedQuadUtils.addQuadVertex(startX + width / 2.0f * unicodeScale + xOffset, startY - scaleDiff, (pX + width) / 256, pY / 256);
        BakedQuadUtils.addQuadVertex(startX + xOffset, startY - scaleDiff, pX / 256, pY / 256);
        return Math.round((end - start) / 2.0f * unicodeScale) + 1;
    }

    /**
     * Read once from the config when the class loads.
     */
    private static boolean useUnicode =
            FcBootstrap.getConfig().transparentTweaks.useUnicode;

    public static int renderSymbol(FastFontRenderer r,
            int symbolIndex, float startX, float startY, boolean shadow) {
        if (currentPage != -2) {
            BakedQuadUtils.prepareRender();
            Minecraft.func_71410_x()
                    .field_71446_o
                    .func_110577_a(r.field_111273_g);
            currentPage = -2;
        }
        // The symbol sheet uses 8-pixel cells on a 128-pixel texture. Example: index 33 gives pX=8
        // and pY=16.
        float pX = (symbolIndex % 16 << 3);
        float pY = ((symbolIndex / 16) << 3);
        int xOffset = shadow ? 1 : 0;
        float width = r.field_78286_d[symbolIndex] - 1.01f;
        BakedQuadUtils.addQuadVertex(startX - xOffset, startY + 7.99f, pX / 128, (pY + 7.99f) / 128);
        BakedQuadUtils.addQuadVertex(startX + width - xOffset, startY + 7.99f, (pX + width) / 128, (pY + 7.99f) / 128);
        BakedQuadUtils.addQuadVertex(startX + width + xOffset, startY, (pX + width) / 128, pY / 128);
        BakedQuadUtils.addQuadVertex(startX + xOffset, startY, pX / 128, pY / 128);
        // The advance is the full table width, while the quad is 1.01 narrower.
        return r.field_78286_d[symbolIndex];
    }

    /**
     * A single static builder and uploader shared by all instances. The constructor argument is
     * 1<<14 = 16384.
     */
    public static final BufferBuilder buffer = new BufferBuilder(1 << 14);

    public static final WorldVertexBufferUploader vertexUploader =
            new WorldVertexBufferUploader();

    private static int currentPage = -1;
}
