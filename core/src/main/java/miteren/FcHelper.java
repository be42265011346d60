/*
 * Static hooks whose signatures match engine call sites and adapt them to this mod's helpers. Most
 * forward to BlockStateIds or BakedQuadUtils and drop any arguments those helpers do not take.
 * Several return this mod's own collection or container types in place of the engine's. A few are
 * empty, return an argument unchanged or always throw. The thread checks log through
 * ReflectionUtils and then throw. The only state held here is the exception logger.
 */
package miteren;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimap;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.crash.CrashReport;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IntHashMap;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeDecorator;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import org.apache.logging.log4j.Logger;

public class FcHelper {
    public static double normalizeAngle(double x) {
        // x is passed unchanged, and the result is whatever BlockStateIds.approxAtan returns.
        return BlockStateIds.approxAtan(x);
    }

    /**
     * Only blockState reaches the optimizer. The block, properties and propertyMap
     * arguments are ignored.
     */
    public static void registerBlockStates(BlockStateContainer blockState, Block block, IProperty[] properties, ImmutableMap propertyMap) {
        BlockStateOptimizer.optimize(blockState);
    }

    public static void clearChunkCache(Chunk chunk) {
        BlockStateIds.updateChunkLight(chunk);
    }

    public static void setStateProperties(BlockStateContainer.StateImplementation stateImplementation, Map map) {

    }

    public static boolean isChunkReady(Chunk chunk) {
        // The result is BlockStateIds.needsLightUpdate for the chunk.
        return BlockStateIds.needsLightUpdate(chunk);
    }

    public static net.minecraft.world.chunk.BlockStateContainer createBlockStateContainer(ExtendedBlockStorage storage) {
        // storage is ignored, and every call returns a new, separate container.
        return new PalettedBlockContainer();
    }

    public static Map createMap() {
        // Each call returns a new ObjectHashMap; Set and IntHashMap requests below follow the same
        // pattern.
        return new ObjectHashMap();
    }

    public static boolean putMultimapEntry(Multimap multimap, Object key, Object value) {
        return BlockStateIds.putMulti(multimap,key,value);
    }

    public static boolean isPositionValid(World world, BlockPos blockPos) {
        // Shares BlockStateIds.hasLight with hasSkyLight but passes null as the light type.
        return BlockStateIds.hasLight( world,  blockPos, null);
    }

    public static Iterator iterateLoadedEntities(WorldServer world) {
        return BlockStateIds.getChunkIterator(world);
    }

    public static boolean hasSkyLight(World world, EnumSkyBlock enumSkyBlock, BlockPos pos) {
        return BlockStateIds.hasLight( world,  pos, enumSkyBlock);
    }

    public static void getSkyLight(Chunk chunk, EnumSkyBlock enumSkyBlock, BlockPos pos, int i) {
        throw new UnsupportedOperationException();
    }

    public static void updateChunkLight(Chunk chunk, int x,int y ,int z) {
        BlockStateIds.recheckLight(chunk, x, y, z);
    }

    public static void onChunkLoad(Chunk chunk) {
    }

    /**
     * Used only by logException.
     */
    private static final UpdateLogger excLog = new NamedLogger("ExcLog");
    public static void onChunkDirty(Chunk chunk, boolean flag) {
        // flag is ignored; the chunk's block light is recalculated either way.
        BlockStateIds.recalcBlockLight(chunk);
    }

    public static double computeDistance(double x, double z) {
        return BlockStateIds.computeDistance(x, z);
    }

    public static void onChunkUpdate(Chunk chunk) {
        BlockStateIds.markLightDirty(chunk);
    }

    public static void onServerStart(MinecraftServer server) {
        BlockStateIds.runServerLoop(server);
    }

    public static void logException(Throwable throwable) {
        // Logged at DEBUG level with a fixed message; the throwable is not rethrown.
        ReflectionUtils.log(LogLevel.DEBUG, excLog, "Detected an exception.", throwable);
    }


    public static List createWorldList(World world) {
        // Each call wraps the given world in a new WorldObjectList.
        return new WorldObjectList(world);
    }



    public static boolean hasTileEntity(World world, TileEntity tileEntity) {
        return BlockStateIds.addTileEntity(world, tileEntity);
    }

    public static List getCollidingEntities(World world, Entity entity, AxisAlignedBB axisAlignedBB) {
        return BlockStateIds.getCollisionBoxes(world, entity, axisAlignedBB);
    }

    public static void checkClientThread() {
        // On a failed check the exception is logged first and then thrown, so the offending
        // thread's name reaches the log even if the caller catches it.
        if (!MiteRenModContainer.playerAccess.isClientThread()) {
            IllegalStateException exc = new IllegalStateException(
                    "invalid thread (expecting client): "
                            +Thread.currentThread().getName());
            ReflectionUtils.log(Logging.GENERAL, "Thread check failed.", exc);
            throw exc;
        }
    }

    public static void checkServerThread() {
        // Mirror of checkClientThread for the server thread, with the same log-then-throw order.
        if (!MiteRenModContainer.playerAccess.isServerThread()) {
            IllegalStateException exc = new IllegalStateException(
                    "invalid thread (expecting server): "
                            +Thread.currentThread().getName());
            ReflectionUtils.log(Logging.GENERAL, "Thread check failed.", exc);
            throw exc;
        }
    }

    public static void onInit() {

    }

    public static void addAllEntities(World world, Collection tileEntities) {
        BlockStateIds.addTileEntities(world, tileEntities);
    }

    /**
     * Only the throwable is used; crashReport and description are ignored, so nothing is added to the
     * report.
     */
    public static void addCrashDetail(CrashReport crashReport, String description, Throwable throwable) {
        BlockStateIds.printTrace(throwable);
    }

    public static  StackTraceElement[] getStackTrace(Thread thread) {
        return BlockStateIds.getThreadStack(thread);
    }

    public static void onWorldTick(int id, WorldServer world, MinecraftServer server) {
        // id and server are ignored; only the world is removed from the cache.
        BlockStateIds.removeFromCache(world);
    }

    public static List getEntityList(Entity entity) {
        return BlockStateIds.getEntityCollisions(entity);
    }

    public static void decorateBiomeBefore(BiomeDecorator biomeDecorator, World world, Random random, Biome biome, int chunkX, int chunkZ) {
        // Paired with decorateBiomeAfter: startDecorator before decoration and clearDecorator
        // after it bracket one chunk's decoration.
        BlockStateIds.startDecorator();
    }

    public static void decorateBiomeAfter(BiomeDecorator biomeDecorator, World world, Random random, Biome biome, int chunkX, int chunkZ) {
        BlockStateIds.clearDecorator();
    }

    public static void addCollisionBoxes(BlockPos pos, AxisAlignedBB mask, List list, @Nullable AxisAlignedBB collidingBoxes) {
        BlockStateIds.addBoxIfIntersects(pos, mask, list, collidingBoxes);
    }

    public static Vec3d getOffset(Block block, IBlockState state, IBlockAccess access, BlockPos pos) {
        // state and access are ignored; the offset depends only on block and pos.
        return BakedQuadUtils.computeOffset(block,pos);
    }

    public static UUID generateUuid() {
        return BlockStateIds.randomUuid();
    }

    public static DifficultyInstance getDifficulty(World world, BlockPos pos) {
        return BlockStateIds.getDifficultyAt(world, pos);
    }

    public static void updateChunkBlock(boolean flag, Chunk chunk, int x, int y, int z) {
        BlockStateIds.updateLight(chunk, x, y, z, flag);
    }

    public static Set newSetInstance() {
        return new ObjectHashSet();
    }

    public static void logError(Logger logger, String title, Throwable throwable) {
        BlockStateIds.logError(logger, title,throwable);
    }

    public static GameProfile fillProfile(MinecraftSessionService minecraftSessionService,  GameProfile profile, boolean requireSecure) {
        // The profile comes back unchanged: no session lookup is made and requireSecure is
        // ignored.
        return profile;
    }

    public static Integer[] getRegisteredIds(boolean all) {
        // all is ignored, so both cases return the same dimension id array.
        return BlockStateIds.getDimensionIds();
    }

    public static IntHashMap createIntHashMap() {
        return new IntObjectMap();
    }
}
