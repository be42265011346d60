package miteren;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;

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
}
