// Stand-in for Minecraft's World: chunks loaded on demand, the entities in them and their ticks. Light is sky light
// above each column's height map and none below.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IntHashMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public class World implements IBlockAccess
{
    public final List<Entity> field_72996_f = new ArrayList<Entity>();
    public final List<TileEntity> field_147482_g = new ArrayList<TileEntity>();
    public final List<TileEntity> field_175730_i = new ArrayList<TileEntity>();
    public final List<TileEntity> field_147484_a = new ArrayList<TileEntity>();
    /** Global entities such as lightning bolts. */
    public final List<Entity> field_73007_j = new ArrayList<Entity>();
    public boolean field_147481_N;
    protected long field_72990_M;
    protected final IntHashMap<Entity> field_175729_l = new IntHashMap<Entity>();
    protected final Map<Long, Chunk> loadedChunks = new HashMap<Long, Chunk>();

    /** Makes the blocks of a chunk that is not loaded yet; a world with no generator leaves it empty. */
    protected Chunk provideChunk(int x, int z)
    {
        return new Chunk(this, x, z);
    }

    protected static long chunkKey(int x, int z)
    {
        return (long) x << 32 | z & 0xFFFFFFFFL;
    }

    public Chunk func_72964_e(int x, int z)
    {
        long key = chunkKey(x, z);
        Chunk chunk = loadedChunks.get(key);
        if (chunk == null)
        {
            loadedChunks.put(key, chunk = provideChunk(x, z));
            chunk.func_76631_c();
        }
        return chunk;
    }

    public boolean func_175667_e(BlockPos pos)
    {
        return loadedChunks.containsKey(chunkKey(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4));
    }

    public EnumDifficulty func_175659_aa()
    {
        return EnumDifficulty.NORMAL;
    }

    public long func_72820_D()
    {
        return field_72990_M;
    }

    /** How full the moon is (1 full, 0 new), from the day of the world's time. */
    public float func_130001_d()
    {
        int phase = (int) (field_72990_M / 24000L % 8L + 8L) % 8;
        return Math.abs(phase - 4) / 4.0F;
    }

    public Chunk func_175726_f(BlockPos pos)
    {
        return func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
    }

    public boolean func_175656_a(BlockPos pos, IBlockState state)
    {
        return pos.func_177956_o() >= 0 && pos.func_177956_o() < 256 && func_175726_f(pos).func_177436_a(pos, state) != null;
    }

    @Override
    public IBlockState func_180495_p(BlockPos pos)
    {
        if (pos.func_177956_o() < 0 || pos.func_177956_o() >= 256)
            return Blocks.field_150350_a.func_176223_P();
        return func_175726_f(pos).func_177435_g(pos);
    }

    @Override
    public boolean func_175623_d(BlockPos pos)
    {
        IBlockState state = func_180495_p(pos);
        return state.func_177230_c().isAir(state, this, pos);
    }

    @Override
    public TileEntity func_175625_s(BlockPos pos)
    {
        for (TileEntity tileEntity : field_147482_g)
            if (tileEntity.func_174877_v().equals(pos))
                return tileEntity;
        return null;
    }

    @Override
    public int func_175626_b(BlockPos pos, int lightValue)
    {
        int sky = pos.func_177956_o() >= func_175726_f(pos).func_76611_b(pos.func_177958_n() & 15, pos.func_177952_p() & 15) ? EnumSkyBlock.SKY.field_77198_c : 0;
        return sky << 20 | Math.max(lightValue, EnumSkyBlock.BLOCK.field_77198_c) << 4;
    }

    @Override
    public Biome func_180494_b(BlockPos pos)
    {
        return Biome.PLAINS;
    }

    @Override
    public int func_175627_a(BlockPos pos, EnumFacing direction)
    {
        return func_180495_p(pos).func_185893_b(this, pos, direction);
    }

    @Override
    public WorldType func_175624_G()
    {
        return WorldType.field_77138_c;
    }

    @Override
    public boolean isSideSolid(BlockPos pos, EnumFacing side, boolean _default)
    {
        if (pos.func_177956_o() < 0 || pos.func_177956_o() >= 256)
            return _default;
        return func_180495_p(pos).isSideSolid(this, pos, side);
    }

    public boolean func_72838_d(Entity entity)
    {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity)))
            return false;
        func_72964_e((int) Math.floor(entity.field_70165_t) >> 4, (int) Math.floor(entity.field_70161_v) >> 4).func_76612_a(entity);
        field_72996_f.add(entity);
        field_175729_l.func_76038_a(entity.func_145782_y(), entity);
        return true;
    }

    public void func_72835_b()
    {
        field_147481_N = true;
        for (Entity entity : new ArrayList<Entity>(field_72996_f))
            entity.func_70071_h_();
        field_147481_N = false;
        ++field_72990_M;
    }
}
