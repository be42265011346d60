// Stand-in for Minecraft's Chunk: 16x256x16 blocks in sections, a height map and the entities inside.
package net.minecraft.world.chunk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;

public class Chunk
{
    public final int field_76635_g;
    public final int field_76647_h;
    private final World field_76637_e;
    private final ExtendedBlockStorage[] field_76652_q = new ExtendedBlockStorage[16];
    private final int[] field_76634_f = new int[256];
    private int field_82912_p;
    private final int[] field_76638_b = new int[256];
    private final ClassInheritanceMultiMap<Entity>[] field_76645_j;
    private final Map<BlockPos, TileEntity> field_150816_i = new HashMap<BlockPos, TileEntity>();
    private boolean field_76636_d;
    private long field_111204_q;

    @SuppressWarnings("unchecked")
    public Chunk(World world, int x, int z)
    {
        this.field_76637_e = world;
        this.field_76635_g = x;
        this.field_76647_h = z;
        this.field_76645_j = new ClassInheritanceMultiMap[16];
        for (int i = 0; i < field_76645_j.length; i++)
            field_76645_j[i] = new ClassInheritanceMultiMap<Entity>(Entity.class);
    }

    public World func_177412_p()
    {
        return field_76637_e;
    }

    public Map<BlockPos, TileEntity> func_177434_r()
    {
        return field_150816_i;
    }

    public ClassInheritanceMultiMap<Entity>[] func_177429_s()
    {
        return field_76645_j;
    }

    public IBlockState func_186032_a(int x, int y, int z)
    {
        ExtendedBlockStorage storage = y >= 0 && y >> 4 < field_76652_q.length ? field_76652_q[y >> 4] : null;
        return storage == null ? Blocks.field_150350_a.func_176223_P() : storage.func_177485_a(x & 15, y & 15, z & 15);
    }

    public IBlockState func_177435_g(BlockPos pos)
    {
        return func_186032_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }

    public IBlockState func_177436_a(BlockPos pos, IBlockState state)
    {
        int x = pos.func_177958_n() & 15, y = pos.func_177956_o(), z = pos.func_177952_p() & 15;
        IBlockState old = func_186032_a(x, y, z);
        if (old == state)
            return null;
        ExtendedBlockStorage storage = field_76652_q[y >> 4];
        if (storage == null)
            storage = field_76652_q[y >> 4] = new ExtendedBlockStorage();
        storage.func_177484_a(x, y & 15, z, state);
        int column = z << 4 | x;
        if (!state.func_177230_c().isAir(state, field_76637_e, pos))
            field_76634_f[column] = Math.max(field_76634_f[column], y + 1);
        else if (y + 1 == field_76634_f[column])
            while (field_76634_f[column] > 0 && isAir(x, field_76634_f[column] - 1, z))
                --field_76634_f[column];
        field_76638_b[column] = field_76634_f[column];
        field_82912_p = Arrays.stream(field_76634_f).min().getAsInt();
        return old;
    }

    private boolean isAir(int x, int y, int z)
    {
        IBlockState state = func_186032_a(x, y, z);
        return state.func_177230_c().isAir(state, field_76637_e, null);
    }

    public BlockPos func_177440_h(BlockPos pos)
    {
        return new BlockPos(pos.func_177958_n(), field_76638_b[(pos.func_177952_p() & 15) << 4 | pos.func_177958_n() & 15], pos.func_177952_p());
    }

    /** A chunk read back from the save has its blocks and height map; precipitation heights and the lowest height are not saved. */
    public void readFromSave()
    {
        Arrays.fill(field_76638_b, -999);
        field_82912_p = 0;
    }

    public int func_76611_b(int x, int z)
    {
        return field_76634_f[z << 4 | x];
    }

    public void func_76612_a(Entity entity)
    {
        int section = Math.max(0, Math.min(15, (int) Math.floor(entity.field_70163_u / 16.0)));
        field_76645_j[section].add(entity);
    }

    public long func_177416_w()
    {
        return field_111204_q;
    }

    public void func_177415_c(long inhabitedTime)
    {
        field_111204_q = inhabitedTime;
    }

    public boolean func_177410_o()
    {
        return field_76636_d;
    }

    public void func_76631_c()
    {
        field_76636_d = true;
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(this));
    }

    public void func_76623_d()
    {
        field_76636_d = false;
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(this));
    }
}
