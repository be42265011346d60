package miteren;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

import com.google.common.io.ByteStreams;
import miteren.launch.LauncherClassLoader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.client.resources.IResource;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector3f;

public final class BakedQuadUtils
{
    /** Local texture and list names start above the ones the driver hands out. */
    private static final java.util.concurrent.atomic.AtomicInteger textureNames = new java.util.concurrent.atomic.AtomicInteger(1 << 20);
    private static final java.util.concurrent.atomic.AtomicInteger listNames = new java.util.concurrent.atomic.AtomicInteger(1 << 20);
    private static final ThreadLocal<int[]> reservedNames = new ThreadLocal<int[]>();

    /** The next texture name of this thread: from a block reserved by reserveNames, else a new one. */
    public static int nextName() {
        int[] block = reservedNames.get();
        if (block != null && block[0] < block[1]) {
            return block[0]++;
        }
        return textureNames.getAndIncrement();
    }

    /** Reserves count consecutive names for the following nextName calls. */
    public static void reserveNames(int count) {
        int first = textureNames.getAndAdd(count);
        reservedNames.set(new int[] { first, first + count });
    }

    /** glGenLists without a round trip: range consecutive names, reserved in the tracker. */
    public static int allocateLists(int range) {
        int first = listNames.getAndAdd(range);
        GLStateTracker tracker = GlCommandStream.current();
        for (int i = first; i < first + range; ++i) {
            ReflectionUtils.put(tracker.displayLists, i, DisplayList.RESERVED);
        }
        return first;
    }

    /** Colour of the current BlockVertexBufferBuilder vertex from floats 0..1. */
    public static BufferBuilder applyColor(BlockVertexBufferBuilder b, float red, float green, float blue, float alpha) {
        return applyColorInt(b, (int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    /** Colour bytes r, g, b, a in memory order, at int 3 of the 7-int vertex. */
    public static BufferBuilder applyColorInt(BlockVertexBufferBuilder b, int red, int green, int blue, int alpha) {
        b.intBuffer.put(b.intBuffer.position() + 3, packColor(BlockVertexBufferBuilder.bigEndian, red, green, blue, alpha));
        return b;
    }

    public static BufferBuilder applyTexture(BlockVertexBufferBuilder b, double u, double v) {
        int at = b.intBuffer.position();
        b.intBuffer.put(at + 4, Float.floatToRawIntBits((float) u));
        b.intBuffer.put(at + 5, Float.floatToRawIntBits((float) v));
        return b;
    }

    public static BufferBuilder applyVertex(BlockVertexBufferBuilder b, double x, double y, double z) {
        int at = b.intBuffer.position();
        b.intBuffer.put(at, Float.floatToRawIntBits((float) x));
        b.intBuffer.put(at + 1, Float.floatToRawIntBits((float) y));
        b.intBuffer.put(at + 2, Float.floatToRawIntBits((float) z));
        return b;
    }

    public static BufferBuilder identity(BlockVertexBufferBuilder b) {
        return b;
    }

    static int packColor(boolean bigEndian, int red, int green, int blue, int alpha) {
        return bigEndian
            ? (red & 255) << 24 | (green & 255) << 16 | (blue & 255) << 8 | alpha & 255
            : (alpha & 255) << 24 | (blue & 255) << 16 | (green & 255) << 8 | red & 255;
    }

    /** Backing store of BakedModelRegistry. */
    private static final Map<ModelResourceLocation, IBakedModel> models = new ConcurrentHashMap<ModelResourceLocation, IBakedModel>();

    public static Set getKeys() {
        return models.keySet();
    }

    public static Collection getModels() {
        return models.values();
    }

    public static Object getModel(ModelResourceLocation location) {
        return models.get(location);
    }

    /** Any registered model, or null when none is registered. */
    public static Object getRandomModel() {
        Object[] all = models.values().toArray();
        return all.length == 0 ? null : all[ThreadLocalRandom.current().nextInt(all.length)];
    }

    public static boolean containsModel(BakedModelRegistry registry, ModelResourceLocation location) {
        return models.containsKey(location);
    }

    public static void putModel(ModelResourceLocation location, IBakedModel model) {
        models.put(location, model);
    }

    // ---- chunk grids ---------------------------------------------------------------------

    /** The grid of each RenderGlobal, made and kept by handleRenderTick on the client thread. */
    private static final Map<RenderGlobal, ChunkGrid> grids = new WeakHashMap<RenderGlobal, ChunkGrid>();

    /** Display-list names kept ready for section geometry, by kind of grid. */
    static final IntArrayList renderPool = new IntArrayList();
    static final IntArrayList extraPool = new IntArrayList();
    static final IntArrayList basicPool = new IntArrayList();

    public static ChunkGrid gridOf(RenderGlobal renderGlobal) {
        return grids.get(renderGlobal);
    }

    /** Camera position x, y, z of a grid, set each frame by handleRenderTick. */
    public static double[] createScratch() {
        return new double[3];
    }

    public static double cameraX(double[] camera) {
        return camera[0];
    }

    public static double cameraY(double[] camera) {
        return camera[1];
    }

    public static double cameraZ(double[] camera) {
        return camera[2];
    }

    /** Sections are packed into shared sub-model buffers when buffer objects are in use. */
    public static boolean hasSubModels(ChunkGrid grid) {
        return OpenGlHelper.func_176075_f();
    }

    public static void reserveRenderPool(int count) {
        reserve(renderPool, count);
    }

    public static void reserveExtraPool(int count) {
        reserve(extraPool, count);
    }

    public static void reserveBasicPool(int count) {
        reserve(basicPool, count);
    }

    private static void reserve(IntArrayList pool, int count) {
        if (pool.size >= count) return;
        int first = GlCommandEncoder.genLists(count - pool.size);
        if (pool.values.length < count) pool.values = Arrays.copyOf(pool.values, count);
        while (pool.size < count) pool.values[pool.size++] = first++;
    }

    /** Slot of the task in owner.sections and owner.timestamps: its chunk's column, then its section. */
    public static int indexOf(ChunkTask task) {
        return slotOf(task.owner, task.x, task.z) * task.owner.height + task.sectionY;
    }

    /** Brings one section up to date for this frame; it is listed for drawing while it holds entities. */
    public static void process(ChunkTask task) {
        ChunkGrid grid = task.owner;
        task.clearFlag();
        if (grid.pendingSet != null) grid.pendingSet.remove(task);
        Chunk chunk = task.chunk;
        if (chunk != null && !chunk.func_177429_s()[task.sectionY].isEmpty()) {
            grid.pendingList.add(task);
            ++grid.visibleCount;
        }
        task.lastUsed = System.nanoTime();
    }

    private static int slotOf(ChunkGrid grid, int chunkX, int chunkZ) {
        int side = grid.chunkSideLength;
        return Math.floorMod(chunkX, side) + Math.floorMod(chunkZ, side) * side;
    }

    /** Puts a chunk into its grid column (the columns wrap around) with one task per section. */
    static void place(ChunkGrid grid, Chunk chunk) {
        int slot = slotOf(grid, chunk.field_76635_g, chunk.field_76647_h);
        Chunk old = grid.chunks[slot];
        if (old != null) grid.activeChunks.remove(old);
        grid.chunks[slot] = chunk;
        grid.activeChunks.add(chunk);
        for (int y = 0; y < grid.height; ++y) {
            int index = slot * grid.height + y;
            ChunkTask task = grid.sections[index];
            if (task == null) grid.sections[index] = task = new ChunkTask(grid, chunk.field_76635_g, y);
            task.chunk = chunk;
            task.x = chunk.field_76635_g;
            task.z = chunk.field_76647_h;
        }
    }

    /** Whether the chunk lies within the grid's radius of the camera's chunk. */
    static boolean inRange(ChunkGrid grid, double[] camera, int chunkX, int chunkZ) {
        return Math.abs(chunkX - chunkOf(camera[0])) <= grid.radius && Math.abs(chunkZ - chunkOf(camera[2])) <= grid.radius;
    }

    /** The chunk coordinate of a block coordinate. */
    private static int chunkOf(double coordinate) {
        return (int) Math.floor(coordinate) >> 4;
    }

    public static void prepareChunk(Chunk chunk) {
        for (Map.Entry<RenderGlobal, ChunkGrid> e : grids.entrySet()) {
            ChunkGrid grid = e.getValue();
            if (e.getKey().field_72769_h == chunk.func_177412_p() && inRange(grid, grid.camera, chunk.field_76635_g, chunk.field_76647_h)) {
                place(grid, chunk);
            }
        }
    }

    public static void releaseChunk(Chunk chunk) {
        for (ChunkGrid grid : grids.values()) {
            int slot = slotOf(grid, chunk.field_76635_g, chunk.field_76647_h);
            if (grid.chunks[slot] != chunk) continue;
            grid.chunks[slot] = null;
            grid.activeChunks.remove(chunk);
            for (int y = 0; y < grid.height; ++y) {
                ChunkTask task = grid.sections[slot * grid.height + y];
                grid.pendingList.remove(task);
                task.chunk = null;
            }
        }
    }

    /** Drops chunks of other worlds and places the loaded chunks around the camera. */
    public static void refresh(ChunkGrid grid) {
        RenderGlobal renderGlobal = null;
        for (Map.Entry<RenderGlobal, ChunkGrid> e : grids.entrySet()) {
            if (e.getValue() == grid) renderGlobal = e.getKey();
        }
        World world = renderGlobal == null ? null : renderGlobal.field_72769_h;
        for (Chunk chunk : grid.chunks) {
            if (chunk != null && chunk.func_177412_p() != world) releaseChunk(chunk);
        }
        if (world == null) return;
        int cx = chunkOf(grid.camera[0]);
        int cz = chunkOf(grid.camera[2]);
        for (int x = cx - grid.radius; x <= cx + grid.radius; ++x) {
            for (int z = cz - grid.radius; z <= cz + grid.radius; ++z) {
                Chunk chunk = world.func_72964_e(x, z);
                if (chunk.func_177410_o()) place(grid, chunk);
            }
        }
    }

    /**
     * Before each frame: keeps a grid for the client's RenderGlobal at the render distance, sets its
     * camera, places the loaded chunks around it when it enters another chunk, and lists the sections
     * within that distance that hold entities.
     */
    public static void handleRenderTick(TickEvent.RenderTickEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        RenderGlobal renderGlobal = mc.field_71438_f;
        Entity view = mc.func_175606_aa();
        if (event.phase != TickEvent.Phase.START || renderGlobal == null || renderGlobal.field_72769_h == null || view == null) {
            return;
        }
        float t = event.renderTickTime;
        ChunkGrid grid = grids.get(renderGlobal);
        boolean rebuild = grid == null || grid.radius != mc.field_71474_y.field_151451_c;
        if (rebuild) {
            grids.put(renderGlobal, grid = new ChunkGrid(mc.field_71474_y.field_151451_c, 16, (byte) 0));
        }
        double[] camera = grid.camera;
        int lastX = chunkOf(camera[0]);
        int lastZ = chunkOf(camera[2]);
        camera[0] = view.field_70142_S + (view.field_70165_t - view.field_70142_S) * t;
        camera[1] = view.field_70137_T + (view.field_70163_u - view.field_70137_T) * t;
        camera[2] = view.field_70136_U + (view.field_70161_v - view.field_70136_U) * t;
        if (rebuild || chunkOf(camera[0]) != lastX || chunkOf(camera[2]) != lastZ) {
            refresh(grid);
        }
        grid.pendingList.clear();
        grid.visibleCount = 0;
        for (int slot = 0; slot < grid.chunks.length; ++slot) {
            Chunk chunk = grid.chunks[slot];
            if (chunk != null && chunk.func_177412_p() != renderGlobal.field_72769_h) {
                releaseChunk(chunk);
                continue;
            }
            if (chunk == null || !inRange(grid, camera, chunk.field_76635_g, chunk.field_76647_h)) {
                continue;
            }
            for (int y = 0; y < grid.height; ++y) {
                ChunkTask task = grid.sections[slot * grid.height + y];
                task.setFlag();
                task.run();
            }
        }
    }

    /** Draws the world's global entities (lightning) that belong to this pass. */
    public static void renderEntityLayer(RenderManager renderManager, World world, double x, double y, double z, int pass, float partialTicks) {
        for (Entity entity : world.field_73007_j) {
            if (entity.shouldRenderInPass(pass)) {
                renderManager.func_188388_a(entity, partialTicks, false);
            }
        }
    }

    /** Draws the tile entities of the grid's chunks within render distance; returns how many. */
    public static int renderGrid(ChunkGrid grid, double[] camera, int pass, float partialTicks) {
        int count = 0;
        for (Chunk chunk : grid.chunks) {
            if (chunk == null || !inRange(grid, camera, chunk.field_76635_g, chunk.field_76647_h)) {
                continue;
            }
            for (TileEntity tileEntity : chunk.func_177434_r().values()) {
                if (tileEntity.shouldRenderInPass(pass)) {
                    TileEntityRendererDispatcher.field_147556_a.func_180546_a(tileEntity, partialTicks, -1);
                    ++count;
                }
            }
        }
        return count;
    }

    // ---- batched text --------------------------------------------------------------------

    /** Colour of the glyph quads being added, as 0xAARRGGBB. */
    private static int textColor = -1;
    private static boolean textBatch;

    public static void beginTextRender() {
        FastFontRenderer.buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
        textBatch = true;
    }

    public static void endTextRender() {
        FastFontRenderer.buffer.func_178977_d();
        FastFontRenderer.vertexUploader.func_181679_a(FastFontRenderer.buffer);
        textBatch = false;
    }

    /** Draws the quads added so far, so that the following ones may use another texture page. */
    public static void prepareRender() {
        if (textBatch) {
            endTextRender();
            beginTextRender();
        }
    }

    public static void addQuadVertex(float x, float y, float u, float v) {
        int c = textColor;
        FastFontRenderer.buffer.func_181662_b(x, y, 0.0D).func_187315_a(u, v)
            .func_181669_b(c >> 16 & 255, c >> 8 & 255, c & 255, c >>> 24).func_181675_d();
    }

    /** Cell of the char on the default font page, which holds chars 0 to 255 in their own cells; -1 for others. */
    public static int findGlyphIndex(char c) {
        return c < 256 ? c : -1;
    }

    /**
     * Adds the quads of one line of text at (x, y) and returns the x where it ends. Section-sign codes
     * set the colour (0-9, a-f) or the style: k random glyphs, l bold, m strikethrough, n underline,
     * o italic, r reset. The shadow pass draws every colour at a quarter of its brightness.
     */
    public static float renderText(FastFontRenderer r, String text, float x, float y, int color, boolean shadow) {
        if (shadow) color = (color & 0xFCFCFC) >> 2 | color & 0xFF000000;
        textColor = color;
        boolean random = false, bold = false, strike = false, underline = false, italic = false;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c == 167 && i + 1 < text.length()) {
                int code = "0123456789abcdefklmnor".indexOf(Character.toLowerCase(text.charAt(++i)));
                if (code < 16) {
                    random = bold = strike = underline = italic = false;
                    textColor = Tables.tables[(code < 0 ? 15 : code) + (shadow ? 16 : 0)] | color & 0xFF000000;
                } else if (code == 16) {
                    random = true;
                } else if (code == 17) {
                    bold = true;
                } else if (code == 18) {
                    strike = true;
                } else if (code == 19) {
                    underline = true;
                } else if (code == 20) {
                    italic = true;
                } else {
                    random = bold = strike = underline = italic = false;
                    textColor = color;
                }
                continue;
            }
            int index = findGlyphIndex(c);
            boolean unicode = index == -1 || r.func_82883_a();
            if (random && !unicode) {
                c = (char) (index = FastFontRenderer.pickRandomIndex(r, index));
            }
            float advance;
            if (c == ' ') {
                advance = 4.0F;
            } else {
                float offset = unicode ? 0.5F : 1.0F;
                advance = unicode ? FastFontRenderer.renderCharacter(r, c, x, y, italic) : FastFontRenderer.renderSymbol(r, index, x, y, italic);
                if (bold) {
                    if (unicode) FastFontRenderer.renderCharacter(r, c, x + offset, y, italic);
                    else FastFontRenderer.renderSymbol(r, index, x + offset, y, italic);
                    advance += offset;
                }
            }
            if (strike) line(r, x, y + 3.5F, x + advance, y + 4.5F);
            if (underline) line(r, x - 1.0F, y + 8.0F, x + advance, y + 9.0F);
            x += advance;
        }
        return x;
    }

    /** The 16 formatting colours as 0xRRGGBB: bit 3 brightens, bits 2 to 0 are red, green, blue; 6 is gold. */
    static int formattingColor(int code, boolean shadow) {
        int base = (code >> 3 & 1) * 85;
        int red = (code >> 2 & 1) * 170 + base + (code == 6 ? 85 : 0);
        int green = (code >> 1 & 1) * 170 + base;
        int blue = (code & 1) * 170 + base;
        int rgb = red << 16 | green << 8 | blue;
        return shadow ? (rgb & 0xFCFCFC) >> 2 : rgb;
    }

    /** A solid bar drawn from the white pixel of the bound font page. */
    private static void line(FastFontRenderer r, float x0, float y0, float x1, float y1) {
        long white = FastFontRenderer.findFirstWhitePixel(r);
        float u = Float.intBitsToFloat((int) (white >>> 32));
        float v = Float.intBitsToFloat((int) white);
        addQuadVertex(x0, y1, u, v);
        addQuadVertex(x1, y1, u, v);
        addQuadVertex(x1, y0, u, v);
        addQuadVertex(x0, y0, u, v);
    }

    // ---- chunk vertices ------------------------------------------------------------------

    /*
     * A vertex takes WorldRenderHelper.vertexSize bytes from int rawOffset on. 28 bytes: x, y, z
     * floats, colour bytes r g b a at byte 12, u, v floats at 16, lightmap shorts at 24. 16 bytes:
     * x, y, z as shorts of 1/1024, lightmap bytes at 6, colour at 8, u, v as unsigned shorts of
     * 1/65535 at 12 (the offsets are WorldRenderHelper's colorOffset, uvOffset and lightmapOffset).
     * Values are placed in memory order for the native byte order.
     */

    public static BufferBuilder putPos(FastBufferBuilder b, double x, double y, double z) {
        int[] raw = b.rawBuffer;
        int at = b.rawOffset;
        if (WorldRenderHelper.vertexSize == 28) {
            raw[at] = Float.floatToRawIntBits((float) x);
            raw[at + 1] = Float.floatToRawIntBits((float) y);
            raw[at + 2] = Float.floatToRawIntBits((float) z);
        } else {
            raw[at] = setHalf(setHalf(raw[at], 0, (int) Math.round(x * 1024.0D)), 1, (int) Math.round(y * 1024.0D));
            raw[at + 1] = setHalf(raw[at + 1], 0, (int) Math.round(z * 1024.0D));
        }
        return b;
    }

    public static BufferBuilder putTex(FastBufferBuilder b, double u, double v) {
        int[] raw = b.rawBuffer;
        int at = b.rawOffset;
        if (WorldRenderHelper.vertexSize == 28) {
            raw[at + 4] = Float.floatToRawIntBits((float) u);
            raw[at + 5] = Float.floatToRawIntBits((float) v);
        } else {
            raw[at + 3] = setHalf(setHalf(raw[at + 3], 0, (int) Math.round(u * 65535.0D)), 1, (int) Math.round(v * 65535.0D));
        }
        return b;
    }

    public static BufferBuilder putColorF(FastBufferBuilder b, float red, float green, float blue, float alpha) {
        return putColorI(b, (int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    public static BufferBuilder putColorI(FastBufferBuilder b, int red, int green, int blue, int alpha) {
        b.rawBuffer[b.rawOffset + (WorldRenderHelper.vertexSize == 28 ? 3 : 2)] = packColor(FastBufferBuilder.bigEndian, red, green, blue, alpha);
        return b;
    }

    /** Sky and block light, 0 to 240 each. */
    public static BufferBuilder putLightmap(FastBufferBuilder b, int sky, int block) {
        int[] raw = b.rawBuffer;
        int at = b.rawOffset;
        if (WorldRenderHelper.vertexSize == 28) {
            raw[at + 6] = setHalf(setHalf(raw[at + 6], 0, sky), 1, block);
        } else {
            raw[at + 1] = setHalf(raw[at + 1], 1, FastBufferBuilder.bigEndian ? (sky & 255) << 8 | block & 255 : (block & 255) << 8 | sky & 255);
        }
        return b;
    }

    /** The int with its first (0) or second (1) 16-bit half in memory replaced by value. */
    static int setHalf(int word, int half, int value) {
        int shift = (half == 0) != FastBufferBuilder.bigEndian ? 0 : 16;
        return word & ~(0xFFFF << shift) | (value & 0xFFFF) << shift;
    }

    // ---- registry sizes, presets, tables -------------------------------------------------

    /** The bucket counts a KeyedRegistry may take, powers of two from 16, made on first use. */
    private static volatile int[] bucketCounts;

    public static void ensureInitialized() {
        if (bucketCounts == null) {
            int[] counts = new int[27];
            for (int i = 0; i < counts.length; ++i) counts[i] = 16 << i;
            bucketCounts = counts;
        }
    }

    /** The least bucket count that is at least the buckets asked for and keeps the capacity within 10/16 of it. */
    public static int computeBucketCount(KeyedRegistry registry, int buckets) {
        long need = Math.max(buckets, (registry.capacity * 16L + 9) / 10);
        for (int count : bucketCounts) {
            if (count >= need) return count;
        }
        return bucketCounts[bucketCounts.length - 1];
    }

    /** The 16 block rotations of blockstate variants: index x / 90 * 4 + y / 90. */
    public static ModelTransform[] createPresets() {
        ModelTransform[] presets = new ModelTransform[16];
        for (int i = 0; i < 16; ++i) {
            ModelTransform v = presets[i] = new ModelTransform();
            v.rotX = i / 4 * 90;
            v.rotY = i % 4 * 90;
            v.scaleX = v.scaleY = 1;
        }
        return presets;
    }

    /** Diffuse shade of a face by EnumFacing order: down, up, north, south, west, east. */
    public static float[] faceShades() {
        return new float[] { 0.5F, 1.0F, 0.8F, 0.8F, 0.6F, 0.6F };
    }

    // ---- models --------------------------------------------------------------------------

    /*
     * quadData of a PackedBakedModel: the quad count, then per quad the list index (cull face
     * 0-5 or 6 for none) | face << 3, the tint index, the sprite's number in sprites, and 4
     * vertices of 7 ints in the block vertex format. transformData is described at
     * PackedBakedModel. overrideData: per override a number (the bytes of its predicates), the
     * predicates (name, big-endian float), the model name. dependencyData: the parent as an entry
     * without predicates, then overrideData. Numbers are unsigned LEB128, strings their UTF-8
     * length and bytes.
     */

    private static final List<TextureAtlasSprite> sprites = new ArrayList<TextureAtlasSprite>();
    private static final Map<TextureAtlasSprite, Integer> spriteIds = new IdentityHashMap<TextureAtlasSprite, Integer>();

    /** Corners of each face's vertices by EnumFacing order: bit 1 east (to.x), 2 up (to.y), 4 south (to.z). */
    private static final int[][] corners = { { 4, 0, 1, 5 }, { 2, 6, 7, 3 }, { 3, 1, 0, 2 }, { 6, 4, 5, 7 }, { 2, 0, 4, 6 }, { 7, 5, 1, 3 } };

    /** Model file perspectives in the order of the transformData nibbles. */
    private static final String[] perspectives = { "thirdperson_lefthand", "thirdperson_righthand", "firstperson_lefthand",
        "firstperson_righthand", "head", "gui", "ground", "fixed" };

    private static synchronized int spriteId(TextureAtlasSprite sprite) {
        Integer id = spriteIds.get(sprite);
        if (id == null) {
            spriteIds.put(sprite, id = sprites.size());
            sprites.add(sprite);
        }
        return id;
    }

    private static synchronized TextureAtlasSprite sprite(int id) {
        return sprites.get(id);
    }

    public static VertexFormat vertexFormat() {
        return DefaultVertexFormats.field_176599_b;
    }

    public static int facingIndex(EnumFacing facing) {
        return facing == null ? 6 : facing.ordinal();
    }

    /** The quads by cull face (index of EnumFacing, 6 for none). */
    public static List[] buildQuadLists(int[] quadData, boolean shade) {
        List[] lists = new List[7];
        for (int i = 0; i < 7; ++i) lists[i] = new ArrayList();
        EnumFacing[] faces = EnumFacing.values();
        for (int q = 0, at = 1; q < quadData[0]; ++q, at += 31) {
            lists[quadData[at] & 7].add(new BakedQuad(Arrays.copyOfRange(quadData, at + 3, at + 31), quadData[at + 1], faces[quadData[at] >> 3],
                sprite(quadData[at + 2]), shade, PackedBakedModel.VERTEX_FORMAT));
        }
        return lists;
    }

    /** Quads of a weighted choice: the choice whose cumulative weight passes the seed's pick. */
    public static List getQuads(WeightedVariants choices, PackedBakedModel model, EnumFacing facing, long seed) {
        long pick = Math.abs((int) seed >> 16) % choices.cumulativeWeights[choices.cumulativeWeights.length - 1];
        int choice = 0;
        while (pick >= choices.cumulativeWeights[choice]) ++choice;
        return buildQuadLists(choices.quadData[choice], choices.shade[choice] != 0)[facingIndex(facing)];
    }

    /**
     * Matrix of a perspective, column-major: translation, rotation about x, y, z, then scale.
     * Null for a perspective without a transform unless always is set. translation, rotation
     * (degrees) and scale, where not null, are Vector3f that replace the model's.
     */
    public static DoubleBuffer perspectiveMatrix(int[] transformData, ItemCameraTransforms.TransformType type, boolean always,
            Object translation, Object rotation, Object scale) {
        float[] t = { 0, 0, 0 }, r = { 0, 0, 0 }, s = { 1, 1, 1 };
        int flags = 0;
        if (transformData != null && type != ItemCameraTransforms.TransformType.NONE) {
            int target = type.ordinal() - 1, offset = 1;
            for (int p = 0; p < target; ++p) {
                int skipped = transformData[0] >>> (p << 2) & 15;
                if ((skipped & 8) == 0) offset += Integer.bitCount(skipped) * 3;
            }
            flags = transformData[0] >>> (target << 2) & 15;
            for (int bit = 1; bit <= 4 && (flags & 8) == 0; bit <<= 1) {
                if ((flags & bit) == 0) continue;
                float[] into = bit == 1 ? t : bit == 2 ? r : s;
                for (int i = 0; i < 3; ++i) into[i] = Float.intBitsToFloat(transformData[offset++]) * (bit == 2 ? -57.29578F : 1.0F);
            }
        }
        if (translation != null) t = vector((Vector3f) translation);
        if (rotation != null) r = vector((Vector3f) rotation);
        if (scale != null) s = vector((Vector3f) scale);
        if (flags == 0 && translation == null && rotation == null && scale == null && !always) return null;
        double[][] m = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
        for (int axis = 0; axis < 3; ++axis) {
            double c = Math.cos(Math.toRadians(r[axis])), n = Math.sin(Math.toRadians(r[axis]));
            int a = (axis + 1) % 3, b = (axis + 2) % 3;
            for (int row = 0; row < 3; ++row) {
                double ma = m[row][a], mb = m[row][b];
                m[row][a] = ma * c + mb * n;
                m[row][b] = mb * c - ma * n;
            }
        }
        DoubleBuffer out = DoubleBuffer.allocate(16);
        for (int col = 0; col < 3; ++col) {
            for (int row = 0; row < 3; ++row) out.put(col * 4 + row, m[row][col] * s[col]);
        }
        for (int row = 0; row < 3; ++row) out.put(12 + row, t[row]);
        out.put(15, 1.0D);
        return out;
    }

    private static float[] vector(Vector3f v) {
        return new float[] { v.x, v.y, v.z };
    }

    /** Reads a number; the result is the buffer position that many bytes past it. */
    public static int readEnd(ByteBuffer buffer) {
        int value = 0;
        for (int shift = 0;; shift += 7) {
            byte b = buffer.get();
            value |= (b & 127) << shift;
            if (b >= 0) return buffer.position() + value;
        }
    }

    public static int readPosition(ByteBuffer buffer) {
        return readEnd(buffer);
    }

    public static String readString(ByteBuffer buffer) {
        int end = readEnd(buffer);
        String s = new String(buffer.array(), buffer.arrayOffset() + buffer.position(), end - buffer.position(), StandardCharsets.UTF_8);
        buffer.position(end);
        return s;
    }

    private static void writeNumber(ByteArrayOutputStream out, int value) {
        for (; (value & ~127) != 0; value >>>= 7) out.write(value & 127 | 128);
        out.write(value);
    }

    private static void writeString(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeNumber(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /** Parses a model file. */
    public static ModelFile parseModel(String json) throws IOException {
        Object root = LauncherClassLoader.readJson(new StringReader(json));
        if (!(root instanceof Map)) throw new IOException("a model is a JSON object");
        Map model = (Map) root;
        ModelFile ref = new ModelFile();
        ref.parent = (String) model.get("parent");
        if (model.get("textures") != null) ref.textures.putAll((Map) model.get("textures"));
        ref.elements = (List) model.get("elements");
        ref.ambientOcclusion = (Boolean) model.get("ambientocclusion");
        Map display = (Map) model.get("display");
        if (display != null) {
            List<Integer> data = new ArrayList<Integer>();
            data.add(0);
            for (int p = 0; p < 8; ++p) {
                Map transform = (Map) display.get(perspectives[p]);
                for (int bit = 1; transform != null && bit <= 4; bit <<= 1) {
                    List v = (List) transform.get(bit == 1 ? "translation" : bit == 2 ? "rotation" : "scale");
                    if (v == null) continue;
                    data.set(0, data.get(0) | bit << (p << 2));
                    for (float f : floats(v)) data.add(Float.floatToRawIntBits(bit == 1 ? f * 0.0625F : bit == 2 ? (float) -Math.toRadians(f) : f));
                }
            }
            ref.transformData = new int[data.size()];
            for (int i = 0; i < data.size(); ++i) ref.transformData[i] = data.get(i);
        }
        List overrides = (List) model.get("overrides");
        if (overrides != null && !overrides.isEmpty()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Object o : overrides) {
                ByteArrayOutputStream predicates = new ByteArrayOutputStream();
                for (Object e : ((Map) ((Map) o).get("predicate")).entrySet()) {
                    writeString(predicates, (String) ((Map.Entry) e).getKey());
                    int bits = Float.floatToRawIntBits(((Number) ((Map.Entry) e).getValue()).floatValue());
                    for (int shift = 24; shift >= 0; shift -= 8) predicates.write(bits >>> shift);
                }
                writeNumber(out, predicates.size());
                predicates.writeTo(out);
                writeString(out, (String) ((Map) o).get("model"));
            }
            ref.overrideData = out.toByteArray();
        }
        if (ref.parent != null || ref.overrideData != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (ref.parent != null) {
                writeNumber(out, 0);
                writeString(out, ref.parent);
            }
            if (ref.overrideData != null) out.write(ref.overrideData, 0, ref.overrideData.length);
            ref.dependencyData = out.toByteArray();
        }
        return ref;
    }

    private static float[] floats(List values) {
        float[] f = new float[values.size()];
        for (int i = 0; i < f.length; ++i) f[i] = ((Number) values.get(i)).floatValue();
        return f;
    }

    private static byte[] readResource(ResourceLocation location) throws IOException {
        try (IResource resource = Minecraft.func_71410_x().func_110442_L().func_110536_a(location)) {
            return ByteStreams.toByteArray(resource.func_110527_b());
        }
    }

    /** A model file by name ("block/stone"), read from models/ once per thread. */
    static ModelFile model(ModelLoadContext ctx, String name) throws IOException {
        ResourceLocation location = new ResourceLocation(name);
        ModelFile ref = ctx.models.get(location.toString());
        if (ref == null) {
            byte[] json = readResource(new ResourceLocation(location.func_110624_b(), "models/" + location.func_110623_a() + ".json"));
            ctx.models.put(location.toString(), ref = parseModel(new String(json, StandardCharsets.UTF_8)));
        }
        return ref;
    }

    /** The model and its parents, the model first. */
    private static List<ModelFile> parents(ModelLoadContext ctx, ModelFile ref, String location) throws IOException {
        List<ModelFile> chain = new ArrayList<ModelFile>();
        for (ModelFile m = ref;; m = model(ctx, m.parent)) {
            chain.add(m);
            if (m.parent == null) return chain;
            if (chain.size() > 64) throw new IOException("parent loop in model " + location);
        }
    }

    private static Map<String, String> textures(List<ModelFile> chain) {
        Map<String, String> textures = new HashMap<String, String>();
        for (int i = chain.size() - 1; i >= 0; --i) textures.putAll(chain.get(i).textures);
        return textures;
    }

    /** A texture name with "#variable" references followed; "missingno" where one is not set. */
    private static String resolveTexture(Map<String, String> textures, String name) {
        for (int i = 0; name != null && name.startsWith("#") && i < 64; ++i) name = textures.get(name.substring(1));
        return name == null || name.isEmpty() || name.startsWith("#") ? "missingno" : name;
    }

    private static List elements(List<ModelFile> chain) {
        for (ModelFile m : chain) {
            if (m.elements != null) return m.elements;
        }
        return Collections.emptyList();
    }

    private static EnumFacing facing(String name) {
        return name.equals("bottom") ? EnumFacing.DOWN : EnumFacing.valueOf(name.toUpperCase(Locale.ROOT));
    }

    /** Adds the textures of the model's faces and its particle texture. */
    public static void collectTextures(ModelLoadContext ctx, ModelFile ref, String location, Set textures) throws IOException {
        List<ModelFile> chain = parents(ctx, ref, location);
        Map<String, String> variables = textures(chain);
        for (Object element : elements(chain)) {
            for (Object face : ((Map) ((Map) element).get("faces")).values()) {
                textures.add(resolveTexture(variables, (String) ((Map) face).get("texture")));
            }
        }
        textures.add(resolveTexture(variables, "#particle"));
    }

    public static IBakedModel bakeModel(ModelLoadContext ctx, ModelFile ref, String location, Function textureGetter) throws IOException {
        return bake(parents(ctx, ref, location), textureGetter);
    }

    /** Sprites come from the getter, or from the client's block texture map when it is null. */
    private static IBakedModel bake(List<ModelFile> chain, Function textureGetter) {
        Map<String, String> textures = textures(chain);
        List elements = elements(chain);
        Boolean ambientOcclusion = null;
        int[] transformData = null;
        for (ModelFile m : chain) {
            if (ambientOcclusion == null) ambientOcclusion = m.ambientOcclusion;
            if (transformData == null) transformData = m.transformData;
        }
        int count = 0;
        for (Object element : elements) count += ((Map) ((Map) element).get("faces")).size();
        int[] data = new int[1 + count * 31];
        data[0] = count;
        boolean shade = true;
        int at = 1;
        for (Object e : elements) {
            Map element = (Map) e;
            float[] from = floats((List) element.get("from")), to = floats((List) element.get("to"));
            shade &= !Boolean.FALSE.equals(element.get("shade"));
            for (Object f : ((Map) element.get("faces")).entrySet()) {
                EnumFacing face = facing((String) ((Map.Entry) f).getKey());
                Map spec = (Map) ((Map.Entry) f).getValue();
                TextureAtlasSprite sprite = sprite(resolveTexture(textures, (String) spec.get("texture")), textureGetter);
                data[at] = (spec.get("cullface") == null ? 6 : facing((String) spec.get("cullface")).ordinal()) | face.ordinal() << 3;
                data[at + 1] = number(spec.get("tintindex"), -1);
                data[at + 2] = spriteId(sprite);
                float[] uv = spec.get("uv") != null ? floats((List) spec.get("uv")) : defaultUv(face, from, to);
                for (int v = 0; v < 4; ++v) {
                    int corner = corners[face.ordinal()][v], o = at + 3 + v * 7;
                    data[o] = Float.floatToRawIntBits(((corner & 1) != 0 ? to[0] : from[0]) / 16.0F);
                    data[o + 1] = Float.floatToRawIntBits(((corner & 2) != 0 ? to[1] : from[1]) / 16.0F);
                    data[o + 2] = Float.floatToRawIntBits(((corner & 4) != 0 ? to[2] : from[2]) / 16.0F);
                    data[o + 3] = -1;
                    data[o + 4] = Float.floatToRawIntBits(sprite.func_94214_a(v < 2 ? uv[0] : uv[2]));
                    data[o + 5] = Float.floatToRawIntBits(sprite.func_94207_b(v == 0 || v == 3 ? uv[1] : uv[3]));
                }
                at += 31;
            }
        }
        TextureAtlasSprite particle = sprite(resolveTexture(textures, "#particle"), textureGetter);
        return new PackedBakedModel(data, shade, ambientOcclusion == null || ambientOcclusion, true, false, particle, transformData,
            chain.get(0).overrideData, null);
    }

    private static TextureAtlasSprite sprite(String name, Function textureGetter) {
        ResourceLocation location = new ResourceLocation(name);
        return textureGetter != null ? (TextureAtlasSprite) textureGetter.apply(location)
            : Minecraft.func_71410_x().func_147117_R().func_110572_b(location.toString());
    }

    /** The uv of a face without one: its element's extent seen from outside, as the game computes it. */
    private static float[] defaultUv(EnumFacing face, float[] from, float[] to) {
        switch (face) {
            case DOWN: return new float[] { from[0], 16 - to[2], to[0], 16 - from[2] };
            case UP: return new float[] { from[0], from[2], to[0], to[2] };
            case NORTH: return new float[] { 16 - to[0], 16 - to[1], 16 - from[0], 16 - from[1] };
            case SOUTH: return new float[] { from[0], 16 - to[1], to[0], 16 - from[1] };
            case WEST: return new float[] { from[2], 16 - to[1], to[2], 16 - from[1] };
            default: return new float[] { 16 - to[2], 16 - to[1], 16 - from[2], 16 - from[1] };
        }
    }

    /** The built-in missing model, baked once. */
    public static IBakedModel missingModel() {
        IBakedModel model = ModelStateCache.missingBakedModel;
        if (model == null) {
            ModelStateCache.missingBakedModel = model = bake(Collections.singletonList(ModelStateCache.missingModelFile), null);
        }
        return model;
    }

    /** Sets a texture variable; an empty name removes it. */
    public static void setTexture(ModelFile ref, String key, String value) {
        if (value.isEmpty()) {
            ref.textures.remove(key);
        } else {
            ref.textures.put(key, value);
        }
    }

    public static IModel createModel(ModelFile ref, String location) {
        return new CustomModel(ref, location);
    }

    /** The first value of ModelStateCache.pendingState: an empty set of pending states. */
    public static Object initialState() {
        return new ObjectHashSet();
    }

    /** The entries (model, x, y, weight) of one variant of the blockstate file in the holder. */
    private static List<Map> variantEntries(BlockStateFile holder, String variant) throws IOException {
        Object root = LauncherClassLoader.readJson(new StringReader(StandardCharsets.UTF_8.decode(holder.buffer.duplicate()).toString()));
        Object variants = root instanceof Map ? ((Map) root).get("variants") : null;
        Object entries = variants instanceof Map ? ((Map) variants).get(variant) : null;
        if (entries instanceof Map) return Collections.singletonList((Map) entries);
        if (entries instanceof List && !((List) entries).isEmpty()) return (List<Map>) entries;
        throw new IOException("no variant " + variant);
    }

    /** A variant's model names a file under models/block/. */
    private static String variantModel(Map entry) {
        ResourceLocation name = new ResourceLocation((String) entry.get("model"));
        return new ResourceLocation(name.func_110624_b(), "block/" + name.func_110623_a()).toString();
    }

    private static int number(Object value, int fallback) {
        return value == null ? fallback : ((Number) value).intValue();
    }

    public static void collectDependencies(BlockStateFile holder, String variant, Set dependencies) throws IOException {
        for (Map entry : variantEntries(holder, variant)) dependencies.add(variantModel(entry));
    }

    public static void collectVariantTextures(BlockStateFile holder, ModelResourceLocation location, ModelLoadContext ctx, Set textures) throws IOException {
        for (Map entry : variantEntries(holder, location.func_177518_c())) {
            String name = variantModel(entry);
            collectTextures(ctx, model(ctx, name), name, textures);
        }
    }

    /**
     * Bakes a variant with the block texture map's sprites, each model turned by its x and y. With
     * several models the quads are a choice by weight (WeightedVariants: quads, shade flags, weights,
     * cumulative weights). A file that cannot be read gives the missing model.
     */
    public static IBakedModel bakeVariant(ModelResourceLocation location) {
        ModelLoadContext ctx = (ModelLoadContext) ModelStateCache.threadStates.get();
        try {
            String file = new ResourceLocation(location.func_110624_b(), location.func_110623_a()).toString();
            BlockStateFile holder = ctx.blockStates.get(file);
            if (holder == null) {
                holder = new BlockStateFile();
                holder.buffer = ByteBuffer.wrap(readResource(new ResourceLocation(location.func_110624_b(), "blockstates/" + location.func_110623_a() + ".json")));
                ctx.blockStates.put(file, holder);
            }
            List<Map> entries = variantEntries(holder, location.func_177518_c());
            int n = entries.size();
            int[][] table = new int[n][];
            int[] shade = new int[n], weights = new int[n];
            long[] cumulative = new long[n];
            PackedBakedModel first = null;
            for (int i = 0; i < n; ++i) {
                Map entry = entries.get(i);
                String name = variantModel(entry);
                PackedBakedModel model = (PackedBakedModel) bake(parents(ctx, model(ctx, name), name), null);
                ModelTransform rotation = ModelTransform.PRESETS[(number(entry.get("x"), 0) / 90 & 3) * 4 + (number(entry.get("y"), 0) / 90 & 3)];
                table[i] = rotate(model.quadData, (int) rotation.rotX / 90, (int) rotation.rotY / 90);
                shade[i] = model.shade ? 1 : 0;
                weights[i] = number(entry.get("weight"), 1);
                cumulative[i] = (i == 0 ? 0 : cumulative[i - 1]) + weights[i];
                if (first == null) first = model;
            }
            return new PackedBakedModel(table[0], first.shade, first.func_177555_b(), first.func_177556_c(), first.func_188618_c(),
                first.func_177554_e(), first.transformData, first.overrideData, n == 1 ? null : new WeightedVariants(table, shade, weights, cumulative));
        } catch (IOException e) {
            ReflectionUtils.log(DebugCategory.MODEL, "Error processing variant %s: %s", new Object[] { location, e.getMessage() });
            return missingModel();
        }
    }

    /** Quad data turned about the block centre: y quarter turns about the y axis, then x about the x axis, as the game's ModelRotation. */
    private static int[] rotate(int[] quadData, int xSteps, int ySteps) {
        if (xSteps == 0 && ySteps == 0) return quadData;
        int[] data = quadData.clone();
        EnumFacing[] faces = EnumFacing.values();
        for (int q = 0, at = 1; q < data[0]; ++q, at += 31) {
            for (int o = at + 3; o < at + 31; o += 7) {
                float[] p = { Float.intBitsToFloat(data[o]) - 0.5F, Float.intBitsToFloat(data[o + 1]) - 0.5F, Float.intBitsToFloat(data[o + 2]) - 0.5F };
                turn(p, xSteps, ySteps);
                for (int i = 0; i < 3; ++i) data[o + i] = Float.floatToRawIntBits(p[i] + 0.5F);
            }
            int cull = data[at] & 7;
            data[at] = (cull == 6 ? 6 : turn(faces[cull], xSteps, ySteps).ordinal()) | turn(faces[data[at] >> 3], xSteps, ySteps).ordinal() << 3;
        }
        return data;
    }

    private static void turn(float[] p, int xSteps, int ySteps) {
        for (int i = 0; i < ySteps; ++i) {
            float x = p[0];
            p[0] = -p[2];
            p[2] = x;
        }
        for (int i = 0; i < xSteps; ++i) {
            float y = p[1];
            p[1] = p[2];
            p[2] = -y;
        }
    }

    private static EnumFacing turn(EnumFacing face, int xSteps, int ySteps) {
        float[] p = { face.func_82601_c(), face.func_96559_d(), face.func_82599_e() };
        turn(p, xSteps, ySteps);
        for (EnumFacing f : EnumFacing.values()) {
            if (f.func_82601_c() == p[0] && f.func_96559_d() == p[1] && f.func_82599_e() == p[2]) return f;
        }
        throw new IllegalStateException();
    }
    
    /** Block.getOffset from the block's offset type and a random of the position's x and z, without the state. */
    public static net.minecraft.util.math.Vec3d computeOffset(final net.minecraft.block.Block block, final net.minecraft.util.math.BlockPos pos)
    {
        final net.minecraft.block.Block.EnumOffsetType type = block.func_176218_Q();
        if(type == net.minecraft.block.Block.EnumOffsetType.NONE)
        {
            return net.minecraft.util.math.Vec3d.field_186680_a;
        }
        long random = (long)(pos.func_177958_n() * 3129871) ^ pos.func_177952_p() * 116129781L;
        random = random * random * 42317861L + random * 11L;
        return new net.minecraft.util.math.Vec3d(((random >> 16 & 15L) / 15.0F - 0.5) * 0.5,
            type == net.minecraft.block.Block.EnumOffsetType.XYZ ? ((random >> 20 & 15L) / 15.0F - 1.0) * 0.2 : 0.0,
            ((random >> 24 & 15L) / 15.0F - 0.5) * 0.5);
    }
}
