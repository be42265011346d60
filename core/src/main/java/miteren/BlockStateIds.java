package miteren;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

import org.apache.logging.log4j.Logger;

/**
 * World-side hooks and their helpers: block state ids, palettes of block storage, property value
 * tables, chunk access, lighting, entity and tile entity lists.
 */
public final class BlockStateIds
{
    /** Id of the state in the game's global state id map. */
    public static int getId(final IBlockState state)
    {
        return Block.func_176210_f(state);
    }
    
    /** State of a global id; an id without a state gives the default state. */
    public static IBlockState getState(final int id)
    {
        final IBlockState state = Block.func_176220_d(id);
        return state != null ? state : BlockStateConstants.defaultState;
    }
    
    /**
     * The allowed values of a property, in its own order, computed once per property and kept in
     * Comparators.cache, which is replaced by a copy with the new entry.
     */
    public static Comparable[] getPropertyValues(final IProperty property)
    {
        Comparable[] values = (Comparable[])Comparators.cache.get(property);
        if(values == null)
        {
            values = (Comparable[])property.func_177700_c().toArray(new Comparable[0]);
            synchronized(Comparators.class)
            {
                final Map cache = new ObjectHashMap(Comparators.cache);
                cache.put(property, values);
                Comparators.cache = cache;
            }
        }
        return values;
    }
    
    /** The value of the property at index in its value order. */
    public static Comparable getValueAt(final IProperty property, final int index)
    {
        return getPropertyValues(property)[index];
    }
    
    private static int readEntry(final long[] storage, final int bits, final int index)
    {
        final int offset = index * bits;
        return (int)(storage[offset >>> 6] >>> (offset & 63)) & (int)((1L << bits) - 1);
    }
    
    /** Writes value into entry index of storage packed bits wide (a power of two up to 32). */
    public static void writeEntry(final long[] storage, final int bits, final int index, final int value)
    {
        final int offset = index * bits;
        final long mask = ((1L << bits) - 1) << (offset & 63);
        storage[offset >>> 6] = storage[offset >>> 6] & ~mask | ((long)value << (offset & 63)) & mask;
    }
    
    /** Sorts the first size ids of palette ascending (ids are unsigned 16 bits). */
    public static void sortPalette(final short[] palette, final int size)
    {
        sortWithRemap(palette, size);
    }
    
    /** Sorts the first size ids of palette ascending; returns the new index of each old index. */
    public static int[] sortWithRemap(final short[] palette, final int size)
    {
        final long[] keys = new long[size];
        for(int i = 0; i < size; ++i)
        {
            keys[i] = (long)(palette[i] & 0xFFFF) << 32 | i;
        }
        Arrays.sort(keys);
        final int[] remap = new int[size];
        for(int i = 0; i < size; ++i)
        {
            palette[i] = (short)(keys[i] >>> 32);
            remap[(int)keys[i]] = i;
        }
        return remap;
    }
    
    /** Index of id in the sorted palette, or -(insertion point) - 1 when absent. */
    public static int findInPalette(final short[] palette, final int size, final int id)
    {
        int low = 0, high = size - 1;
        while(low <= high)
        {
            final int mid = (low + high) >>> 1;
            final int value = palette[mid] & 0xFFFF;
            if(value < id)
            {
                low = mid + 1;
            }
            else if(value > id)
            {
                high = mid - 1;
            }
            else
            {
                return mid;
            }
        }
        return -(low + 1);
    }
    
    /**
     * Reads 4096 entries packed bitsIn wide (entries may span two longs), maps each through remap
     * when given, and stores them bitsPerEntry wide into out.
     */
    public static void readPackedData(final PacketBuffer buffer, final int bitsIn, final int bitsPerEntry, final int paletteSize, final int[] remap, final long[] out)
    {
        final long[] data = new long[bitsIn << 6];
        for(int i = 0; i < data.length; ++i)
        {
            data[i] = buffer.readLong();
        }
        final long mask = (1L << bitsIn) - 1;
        for(int i = 0; i < 4096; ++i)
        {
            final int bit = i * bitsIn;
            final int shift = bit & 63;
            long value = data[bit >>> 6] >>> shift;
            if(shift + bitsIn > 64)
            {
                value |= data[(bit >>> 6) + 1] << (64 - shift);
            }
            int entry = (int)(value & mask);
            if(remap != null)
            {
                if(entry >= paletteSize)
                {
                    throw new io.netty.handler.codec.DecoderException("palette index " + entry + " out of range");
                }
                entry = remap[entry];
            }
            writeEntry(out, bitsPerEntry, i, entry);
        }
    }
    
    /** Turns a single-state section into a two-entry palette and stores rawId at index. */
    public static void expandSingleState(final PalettedBlockContainer container, final int rawId, final int index)
    {
        final int oldId = container.paletteSize & 0xFFFF;
        container.palette = new short[] {(short)Math.min(oldId, rawId), (short)Math.max(oldId, rawId)};
        container.paletteSize = 2;
        container.bitsPerEntry = 1;
        container.storage = new long[64];
        if(oldId > rawId)
        {
            Arrays.fill(container.storage, -1L);
        }
        writeEntry(container.storage, 1, index, oldId > rawId ? 0 : 1);
    }
    
    /**
     * Inserts rawId into the palette at insertAt, renumbering the stored entries and widening them
     * when the palette outgrows them (past 256 ids the section keeps raw ids, 16 bits wide), then
     * stores rawId at index.
     */
    public static void insertIntoPalette(final PalettedBlockContainer container, final int rawId, final int insertAt, final int index)
    {
        final short[] palette = container.palette;
        final int size = container.paletteSize;
        final long[] storage = container.storage;
        final int bits = container.bitsPerEntry;
        if(size >= 256)
        {
            final long[] raw = new long[64 * 16];
            for(int i = 0; i < 4096; ++i)
            {
                writeEntry(raw, 16, i, palette[readEntry(storage, bits, i)] & 0xFFFF);
            }
            writeEntry(raw, 16, index, rawId);
            container.storage = raw;
            container.bitsPerEntry = 16;
            container.palette = null;
            return;
        }
        final int newBits = ReflectionUtils.tableSize(ReflectionUtils.ceilLog2(size + 1));
        final long[] target = newBits == bits ? storage : new long[64 * newBits];
        for(int i = 0; i < 4096; ++i)
        {
            final int entry = readEntry(storage, bits, i);
            if(entry >= insertAt || target != storage)
            {
                writeEntry(target, newBits, i, entry >= insertAt ? entry + 1 : entry);
            }
        }
        final short[] grown = size < palette.length ? palette : Arrays.copyOf(palette, ReflectionUtils.tableSize(size + 1));
        System.arraycopy(palette, insertAt, grown, insertAt + 1, size - insertAt);
        grown[insertAt] = (short)rawId;
        writeEntry(target, newBits, index, insertAt);
        container.palette = grown;
        container.paletteSize = (short)(size + 1);
        container.storage = target;
        container.bitsPerEntry = (short)newBits;
    }
    
    /** Slot in the access's 3x3 chunk window of the chunk at cx, cz. */
    public static int chunkIndex(final ChunkWindowAccess access, final int cx, final int cz)
    {
        return (cx - access.minChunkX) + (cz - access.minChunkZ) * access.windowSize;
    }
    
    /** State at x, y, z from the access's chunk window, loading window chunks on first use; air outside. */
    public static IBlockState getBlockState(final ChunkWindowAccess access, final int x, final int y, final int z)
    {
        final int dx = (x >> 4) - access.minChunkX, dz = (z >> 4) - access.minChunkZ;
        if(y < 0 || y >= 256 || dx < 0 || dz < 0 || dx >= access.windowSize || dz >= access.windowSize)
        {
            return BlockStateConstants.defaultState;
        }
        final int index = chunkIndex(access, x >> 4, z >> 4);
        Chunk chunk = access.chunks[index];
        if(chunk == null)
        {
            chunk = access.chunks[index] = access.world.func_72964_e(x >> 4, z >> 4);
        }
        return chunk.func_186032_a(x & 15, y, z & 15);
    }
    
    /**
     * Recomputes the column in a height field of the chunk from the y above its top block that
     * takes light (opaqueOnly) or that is not air: the column's entry of an int[] (the precipitation
     * heights), or an int (the lowest height), which a lower column lowers. Returns whether the
     * stored value was wrong.
     */
    private static boolean repairColumn(final Chunk chunk, final java.lang.reflect.Field field, final boolean opaqueOnly, final int column)
    {
        final BlockPos.MutableBlockPos pos = (BlockPos.MutableBlockPos)ChunkFields.threadPositions.get();
        final World world = chunk.func_177412_p();
        int y = 256;
        for(; y > 0; --y)
        {
            final IBlockState state = chunk.func_186032_a(column & 15, y - 1, column >> 4);
            pos.func_181079_c(chunk.field_76635_g << 4 | column & 15, y - 1, chunk.field_76647_h << 4 | column >> 4);
            if(opaqueOnly ? state.getLightOpacity(world, pos) > 0 : !state.func_177230_c().isAir(state, world, pos))
            {
                break;
            }
        }
        try
        {
            if(field.getType() == int.class)
            {
                if(field.getInt(chunk) <= y)
                {
                    return false;
                }
                field.setInt(chunk, y);
                return true;
            }
            final int[] heights = (int[])field.get(chunk);
            if(heights[column] == y)
            {
                return false;
            }
            heights[column] = y;
            return true;
        }
        catch(final IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Repairs every column of a height field of the chunk, the lowest height anew from all of them;
     * returns how many stored values were wrong.
     */
    private static int repairHeights(final Chunk chunk, final java.lang.reflect.Field field, final boolean opaqueOnly)
    {
        try
        {
            final boolean lowest = field.getType() == int.class;
            final int stored = lowest ? field.getInt(chunk) : 0;
            if(lowest)
            {
                field.setInt(chunk, 256);
            }
            int wrong = 0;
            for(int column = 0; column < 256; ++column)
            {
                if(repairColumn(chunk, field, opaqueOnly, column))
                {
                    ++wrong;
                }
            }
            return lowest ? (field.getInt(chunk) == stored ? 0 : 1) : wrong;
        }
        catch(final IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }
    
    /** Check on chunk data load: a wrong lowest height of the chunk is corrected. */
    public static void validateHeightMap(final Chunk chunk)
    {
        if(repairHeights(chunk, ChunkFields.lowestHeightField, true) > 0)
        {
            ReflectionUtils.logFormatted(Logging.GENERAL, "Corrected the lowest height of chunk [%d, %d].", chunk.field_76635_g, chunk.field_76647_h);
        }
    }
    
    /** Fix-up on chunk data load: the precipitation heights, which the saved data doesn't hold, are rebuilt. */
    public static void onChunkLoad(final Chunk chunk)
    {
        repairHeights(chunk, ChunkFields.precipitationHeightField, false);
    }
    
    /** Checks the height maps of the chunks around a player who logs in. */
    public static void onPlayerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event)
    {
        final Entity player = event.player;
        final World world = player.field_70170_p;
        final int cx = (int)Math.floor(player.field_70165_t) >> 4, cz = (int)Math.floor(player.field_70161_v) >> 4;
        for(int dx = -1; dx <= 1; ++dx)
        {
            for(int dz = -1; dz <= 1; ++dz)
            {
                validateHeightMap(world.func_72964_e(cx + dx, cz + dz));
            }
        }
    }
    
    /** Chunks whose light (height maps) waits for a recheck. */
    private static final Set lightDirty = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));
    
    /** Nesting depth of biome decoration, during which light checks are deferred. */
    private static int decorating;
    
    public static void markLightDirty(final Chunk chunk)
    {
        lightDirty.add(chunk);
    }
    
    public static boolean needsLightUpdate(final Chunk chunk)
    {
        return lightDirty.contains(chunk);
    }
    
    /** Rebuilds both height maps of the chunk and clears its pending recheck. */
    public static void updateChunkLight(final Chunk chunk)
    {
        repairHeights(chunk, ChunkFields.lowestHeightField, true);
        repairHeights(chunk, ChunkFields.precipitationHeightField, false);
        lightDirty.remove(chunk);
    }
    
    public static void recalcBlockLight(final Chunk chunk)
    {
        repairHeights(chunk, ChunkFields.lowestHeightField, true);
    }
    
    /** Rechecks the light of the column x, z after the block at y changed. */
    public static void recheckLight(final Chunk chunk, final int x, final int y, final int z)
    {
        repairColumn(chunk, ChunkFields.lowestHeightField, true, (z & 15) << 4 | x & 15);
    }
    
    /** As recheckLight; withPrecipitation also rechecks the column's precipitation height. */
    public static void updateLight(final Chunk chunk, final int x, final int y, final int z, final boolean withPrecipitation)
    {
        recheckLight(chunk, x, y, z);
        if(withPrecipitation)
        {
            repairColumn(chunk, ChunkFields.precipitationHeightField, false, (z & 15) << 4 | x & 15);
        }
    }
    
    /**
     * Light check at pos (null type: both kinds). Sky light follows the height map; while a biome
     * is being decorated the chunk is only marked and rechecked once decoration ends.
     */
    public static boolean hasLight(final World world, final BlockPos pos, final EnumSkyBlock type)
    {
        final Chunk chunk = world.func_175726_f(pos);
        if(decorating > 0)
        {
            markLightDirty(chunk);
        }
        else if(type != EnumSkyBlock.BLOCK)
        {
            recheckLight(chunk, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        }
        return true;
    }
    
    public static synchronized void startDecorator()
    {
        ++decorating;
    }
    
    /** Ends a decoration; the outermost one rechecks the chunks marked meanwhile. */
    public static void clearDecorator()
    {
        synchronized(BlockStateIds.class)
        {
            if(--decorating > 0)
            {
                return;
            }
        }
        final Object[] chunks = lightDirty.toArray();
        for(final Object chunk : chunks)
        {
            updateChunkLight((Chunk)chunk);
        }
    }
    
    /** Drops what is kept for the chunks of a world that is set or unset. */
    public static void removeFromCache(final WorldServer world)
    {
        synchronized(lightDirty)
        {
            for(final Iterator iterator = lightDirty.iterator(); iterator.hasNext(); )
            {
                if(((Chunk)iterator.next()).func_177412_p() == world)
                {
                    iterator.remove();
                }
            }
        }
    }
    
    /** The collision boxes of the blocks that box touches, as World.getCollisionBoxes collects them. */
    public static List getCollisionBoxes(final World world, final Entity entity, final AxisAlignedBB box)
    {
        final List boxes = new ArrayList();
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        final int maxX = (int)Math.ceil(box.field_72336_d), maxY = (int)Math.ceil(box.field_72337_e), maxZ = (int)Math.ceil(box.field_72334_f);
        for(int x = (int)Math.floor(box.field_72340_a) - 1; x <= maxX; ++x)
        {
            for(int z = (int)Math.floor(box.field_72339_c) - 1; z <= maxZ; ++z)
            {
                for(int y = Math.max((int)Math.floor(box.field_72338_b) - 1, 0); y <= maxY && y < 256; ++y)
                {
                    pos.func_181079_c(x, y, z);
                    world.func_180495_p(pos).func_185908_a(world, pos, box, boxes, entity, false);
                }
            }
        }
        return boxes;
    }
    
    /** Block.addCollisionBoxToList: adds the block's box moved to pos when it meets mask, allocating only then. */
    public static void addBoxIfIntersects(final BlockPos pos, final AxisAlignedBB mask, final List list, final AxisAlignedBB box)
    {
        if(box != null)
        {
            final int x = pos.func_177958_n(), y = pos.func_177956_o(), z = pos.func_177952_p();
            if(mask.field_72340_a < box.field_72336_d + x && mask.field_72336_d > box.field_72340_a + x
               && mask.field_72338_b < box.field_72337_e + y && mask.field_72337_e > box.field_72338_b + y
               && mask.field_72339_c < box.field_72334_f + z && mask.field_72334_f > box.field_72339_c + z)
            {
                list.add(box.func_186670_a(pos));
            }
        }
    }
    
    /** Arctangent within 0.0016 radians, from a polynomial on [-1, 1] and atan(x) = pi/2 - atan(1/x) beyond. */
    public static double approxAtan(final double x)
    {
        if(Math.abs(x) > 1.0)
        {
            return Math.copySign(Math.PI / 2, x) - approxAtan(1.0 / x);
        }
        return Math.PI / 4 * x - x * (Math.abs(x) - 1) * (0.2447 + 0.0663 * Math.abs(x));
    }
    
    public static double computeDistance(final double x, final double z)
    {
        return Math.sqrt(x * x + z * z);
    }
    
    /** Multimap.put that leaves a present key and value pair alone; true if it was added. */
    public static boolean putMulti(final Multimap multimap, final Object key, final Object value)
    {
        return !multimap.containsEntry(key, value) && multimap.put(key, value);
    }
    
    /** Version 4 (random) UUID from the thread's random source. */
    public static UUID randomUuid()
    {
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        return new UUID(random.nextLong() & ~0xF000L | 0x4000L, random.nextLong() & ~(3L << 62) | 1L << 63);
    }
    
    public static StackTraceElement[] getThreadStack(final Thread thread)
    {
        return thread.getStackTrace();
    }
    
    public static void printTrace(final Throwable throwable)
    {
        ReflectionUtils.logError(Logging.GENERAL, "Exception in a crash report detail.", throwable);
    }
    
    public static void logError(final Logger logger, final String title, final Throwable throwable)
    {
        logger.error(title, throwable);
    }
    
    /** DimensionManager.getIDs without its leak check: the ids of the loaded worlds. */
    public static Integer[] getDimensionIds()
    {
        final Map worlds = (Map)ReflectionUtils.getStaticField(DimensionManager.class, "worlds");
        synchronized(worlds)
        {
            return (Integer[])worlds.keySet().toArray(new Integer[0]);
        }
    }
    
    /** Vendor, renderer and version string of the GL context, as GlStringQuery reads them. */
    private static final String[] versionParts = new String[3];
    
    public static String[] getVersionParts()
    {
        return versionParts;
    }
    
    public static UpdateLogger getVersionLogger()
    {
        return DebugCategory.LWJGL;
    }
    
    /** The core's package, with its trailing dot. */
    public static String getPackagePrefix()
    {
        final String name = BlockStateIds.class.getName();
        return name.substring(0, name.lastIndexOf('.') + 1);
    }
    
    /** The mod container that FML is told to load. */
    public static String getModClassName()
    {
        return MiteRenModContainer.class.getName();
    }
    
    /** One game tick at 20 ticks a second. */
    public static long getTickIntervalNanos()
    {
        return java.util.concurrent.TimeUnit.SECONDS.toNanos(1) / 20;
    }
    
    /** The 16 formatting colours as 0xRRGGBB, then their shadow colours. */
    public static int[] buildColorTable()
    {
        final int[] table = new int[32];
        for(int i = 0; i < 32; ++i)
        {
            table[i] = BakedQuadUtils.formattingColor(i & 15, i >= 16);
        }
        return table;
    }
    
    /** The chunks the server world has loaded, as they are when the iteration starts. */
    public static Iterator getChunkIterator(final WorldServer world)
    {
        return new ArrayList(world.func_72863_F().func_189548_a()).iterator();
    }
    
    /**
     * MinecraftServer.run's loop: a tick every 50 ms while the server runs; when it falls behind,
     * the missed ticks are run back to back, at most 40 (two seconds) of them.
     */
    public static void runServerLoop(final MinecraftServer server)
    {
        final long interval = getTickIntervalNanos();
        long next = System.nanoTime();
        while(server.func_71278_l())
        {
            final long behind = System.nanoTime() - next;
            if(behind > 40 * interval)
            {
                ReflectionUtils.logFormatted(Logging.GENERAL, "Can't keep up! Skipping %d ticks.", behind / interval);
                next += behind / interval * interval;
            }
            server.func_71217_p();
            next += interval;
            final long wait = next - System.nanoTime();
            if(wait > 0)
            {
                try
                {
                    Thread.sleep(wait / 1000000L, (int)(wait % 1000000L));
                }
                catch(final InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
    
    /** World.addTileEntity: added to the loaded (and tickable) lists, or queued while they are being ticked. */
    public static boolean addTileEntity(final World world, final TileEntity tileEntity)
    {
        if(world.field_147481_N)
        {
            return world.field_147484_a.add(tileEntity);
        }
        final boolean added = world.field_147482_g.add(tileEntity);
        if(added && tileEntity instanceof ITickable)
        {
            world.field_175730_i.add(tileEntity);
        }
        return added;
    }
    
    /** World.addTileEntities: each one as addTileEntity, or all queued while the lists are being ticked. */
    public static void addTileEntities(final World world, final Collection tileEntities)
    {
        if(world.field_147481_N)
        {
            world.field_147484_a.addAll(tileEntities);
            return;
        }
        for(final Object tileEntity : tileEntities)
        {
            addTileEntity(world, (TileEntity)tileEntity);
        }
    }
    
    /** The other entities of the entity's world whose boxes meet its box. */
    public static List getEntityCollisions(final Entity entity)
    {
        final List entities = new ArrayList();
        final AxisAlignedBB box = entity.func_174813_aQ();
        for(final Entity other : entity.field_70170_p.field_72996_f)
        {
            if(other != entity && other.func_174813_aQ().func_72326_a(box))
            {
                entities.add(other);
            }
        }
        return entities;
    }
    
    /**
     * World.getDifficultyForLocation that loads no chunk: where the chunk isn't loaded, the time
     * spent in it and the moon phase count as none.
     */
    public static DifficultyInstance getDifficultyAt(final World world, final BlockPos pos)
    {
        if(!world.func_175667_e(pos))
        {
            return new DifficultyInstance(world.func_175659_aa(), world.func_72820_D(), 0L, 0.0F);
        }
        return new DifficultyInstance(world.func_175659_aa(), world.func_72820_D(), world.func_175726_f(pos).func_177416_w(), world.func_130001_d());
    }
    
    /** The highest block id: 16-bit ids with NotEnoughIds, else the 12 bits of vanilla block storage. */
    public static int getMaxBlockId()
    {
        return ReflectionUtils.isModLoaded(ModId.NotEnoughIds) ? 32767 : 4095;
    }
    
    /** The debug screen names the mod in its right column. */
    public static void renderOverlayText(final RenderGameOverlayEvent.Text event)
    {
        event.getRight().add("Miteren " + MiteRenModContainer.version);
    }
    
    /** A new connection brings new client worlds: the chunks of the former ones no longer wait for a recheck. */
    public static void initClient()
    {
        lightDirty.clear();
    }
    
    /** An entity that is already in the world's entity list is kept from joining it a second time. */
    public static void onEntityJoin(final EntityJoinWorldEvent event)
    {
        final Entity entity = event.getEntity();
        if(entity.field_70170_p.field_72996_f.contains(entity))
        {
            ReflectionUtils.logFormatted(Logging.GENERAL, "Entity %s is already in its world; not added again.", entity);
            event.setCanceled(true);
        }
    }
}
