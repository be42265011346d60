package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.opengl.GL11;

public final class BakedQuadUtils
{
    /** Local texture and list names start above the ones the driver hands out. */
    private static final java.util.concurrent.atomic.AtomicInteger names = new java.util.concurrent.atomic.AtomicInteger(1 << 20);
    private static final java.util.concurrent.atomic.AtomicInteger listNames = new java.util.concurrent.atomic.AtomicInteger(1 << 20);
    private static final ThreadLocal<int[]> reservedNames = new ThreadLocal<int[]>();

    /** The next texture name of this thread: from a block reserved by reserveNames, else a new one. */
    public static int nextName() {
        int[] block = reservedNames.get();
        if (block != null && block[0] < block[1]) {
            return block[0]++;
        }
        return names.getAndIncrement();
    }

    /** Reserves count consecutive names for the following nextName calls. */
    public static void reserveNames(int count) {
        int first = names.getAndAdd(count);
        reservedNames.set(new int[] { first, first + count });
    }

    /** glGenLists without a round trip: range consecutive names, reserved in the tracker. */
    public static int allocateLists(int range) {
        int first = listNames.getAndAdd(range);
        GLStateTracker m = GLErrorReporter.current();
        for (int i = first; i < first + range; ++i) {
            ReflectionUtils.put(m.displayLists, i, DisplayList.RESERVED);
        }
        return first;
    }

    /** Colour of the current NoOpBufferBuilder vertex from floats 0..1. */
    public static BufferBuilder applyColor(NoOpBufferBuilder b, float red, float green, float blue, float alpha) {
        return applyColorInt(b, (int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    /** Colour bytes r, g, b, a in memory order, at int 3 of the 7-int vertex. */
    public static BufferBuilder applyColorInt(NoOpBufferBuilder b, int red, int green, int blue, int alpha) {
        b.intBuffer.put(b.intBuffer.position() + 3, packColor(NoOpBufferBuilder.bigEndian, red, green, blue, alpha));
        return b;
    }

    public static BufferBuilder applyTexture(NoOpBufferBuilder b, double u, double v) {
        int at = b.intBuffer.position();
        b.intBuffer.put(at + 4, Float.floatToRawIntBits((float) u));
        b.intBuffer.put(at + 5, Float.floatToRawIntBits((float) v));
        return b;
    }

    public static BufferBuilder applyVertex(NoOpBufferBuilder b, double x, double y, double z) {
        int at = b.intBuffer.position();
        b.intBuffer.put(at, Float.floatToRawIntBits((float) x));
        b.intBuffer.put(at + 1, Float.floatToRawIntBits((float) y));
        b.intBuffer.put(at + 2, Float.floatToRawIntBits((float) z));
        return b;
    }

    public static BufferBuilder identity(NoOpBufferBuilder b) {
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
        return slotOf(task.owner, task.x, task.z) * task.owner.height + task.priority;
    }

    /** Brings one section up to date for this frame; it is listed for drawing while it holds entities. */
    public static void process(ChunkTask task) {
        ChunkGrid grid = task.owner;
        task.clearFlag();
        if (grid.pendingSet != null) grid.pendingSet.remove(task);
        Chunk chunk = task.chunk;
        if (chunk != null && !chunk.func_177429_s()[task.priority].isEmpty()) {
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
        return Math.abs(chunkX - ((int) Math.floor(camera[0]) >> 4)) <= grid.radius
            && Math.abs(chunkZ - ((int) Math.floor(camera[2]) >> 4)) <= grid.radius;
    }

    public static void prepareChunk(Chunk chunk) {
        for (Map.Entry<RenderGlobal, ChunkGrid> e : grids.entrySet()) {
            ChunkGrid grid = e.getValue();
            if (e.getKey().field_72769_h == chunk.func_177412_p() && inRange(grid, grid.heightScratch, chunk.field_76635_g, chunk.field_76647_h)) {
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
        int cx = (int) Math.floor(grid.heightScratch[0]) >> 4;
        int cz = (int) Math.floor(grid.heightScratch[2]) >> 4;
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
        double[] camera = grid.heightScratch;
        int lastX = (int) Math.floor(camera[0]) >> 4;
        int lastZ = (int) Math.floor(camera[2]) >> 4;
        camera[0] = view.field_70142_S + (view.field_70165_t - view.field_70142_S) * t;
        camera[1] = view.field_70137_T + (view.field_70163_u - view.field_70137_T) * t;
        camera[2] = view.field_70136_U + (view.field_70161_v - view.field_70136_U) * t;
        int cx = (int) Math.floor(camera[0]) >> 4;
        int cz = (int) Math.floor(camera[2]) >> 4;
        if (rebuild || cx != lastX || cz != lastZ) {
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
                    textColor = formattingColor(code < 0 ? 15 : code, shadow) | color & 0xFF000000;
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
}
