package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import org.junit.jupiter.api.Test;

/** FcHelper's server hooks, called as the patched game calls them, on the stand-in world. */
class ServerHooksTest
{
    static
    {
        if (Block.field_176229_d.isEmpty()) Block.func_149671_p();
    }

    static class Tickable extends TileEntity implements ITickable
    {
        @Override
        public void func_73660_a()
        {
        }
    }

    @Test
    void tileEntitiesJoinTheTickListOnlyWhenTickableAndWaitWhileTheListsTick()
    {
        WorldServer world = new WorldServer();
        TileEntity plain = new TileEntity(), tickable = new Tickable();
        FcHelper.addAllEntities(world, Arrays.asList(plain, tickable));
        assertEquals(Arrays.asList(plain, tickable), world.field_147482_g);
        assertEquals(Arrays.asList(tickable), world.field_175730_i);

        world.field_147481_N = true;
        TileEntity late = new Tickable();
        assertTrue(FcHelper.hasTileEntity(world, late));
        FcHelper.addAllEntities(world, Arrays.asList(plain));
        assertEquals(Arrays.asList(late, plain), world.field_147484_a);
        assertEquals(2, world.field_147482_g.size());
    }

    @Test
    void serverLoopTicksAtTwentyASecondUntilTheServerStops()
    {
        List<Long> ticks = new ArrayList<Long>();
        MinecraftServer server = new MinecraftServer()
        {
            @Override
            public boolean func_71278_l()
            {
                return ticks.size() < 4;
            }

            @Override
            public void func_71217_p()
            {
                ticks.add(System.nanoTime());
            }
        };
        FcHelper.onServerStart(server);
        assertEquals(4, ticks.size());
        assertTrue(ticks.get(3) - ticks.get(0) >= 3 * 50000000L - 2000000L, "" + ticks);
    }

    @Test
    void chunkIterationSeesTheLoadedChunksAndOutlivesAnUnload()
    {
        WorldServer world = new WorldServer();
        Chunk a = world.func_72964_e(0, 0), b = world.func_72964_e(3, -2);
        Iterator chunks = FcHelper.iterateLoadedEntities(world);
        world.func_73041_k();
        List seen = new ArrayList();
        chunks.forEachRemaining(seen::add);
        assertTrue(seen.size() == 2 && seen.contains(a) && seen.contains(b), "" + seen);
    }

    @Test
    void localDifficultyLoadsNoChunkAndGrowsWithTheTimeSpentInOne()
    {
        WorldServer world = new WorldServer();
        BlockPos pos = new BlockPos(40, 4, 40);
        float unloaded = FcHelper.getDifficulty(world, pos).func_180168_b();
        assertFalse(world.func_175667_e(pos));
        world.func_175726_f(pos).func_177415_c(3600000L);
        assertTrue(FcHelper.getDifficulty(world, pos).func_180168_b() > unloaded);
    }

    @Test
    void entityListHoldsTheOthersItTouchesAndASecondJoinIsRefused()
    {
        WorldServer world = new WorldServer();
        Entity self = new Entity(world), near = new Entity(world), far = new Entity(world);
        near.func_70107_b(0.4, 1.0, 0.0);
        far.func_70107_b(5.0, 0.0, 0.0);
        for (Entity entity : Arrays.asList(self, near, far))
            assertTrue(world.func_72838_d(entity));
        assertEquals(Arrays.asList(near), FcHelper.getEntityList(self));

        EntityJoinWorldEvent again = new EntityJoinWorldEvent(near);
        BlockStateIds.onEntityJoin(again);
        assertTrue(again.isCanceled());
        EntityJoinWorldEvent first = new EntityJoinWorldEvent(new Entity(world));
        BlockStateIds.onEntityJoin(first);
        assertFalse(first.isCanceled());
    }

    @Test
    void offsetFollowsTheBlockTypeAndTheColumn()
    {
        Block flower = new Block(Material.field_151576_e)
        {
            @Override
            public Block.EnumOffsetType func_176218_Q()
            {
                return Block.EnumOffsetType.XZ;
            }
        };
        Vec3d low = FcHelper.getOffset(flower, null, null, new BlockPos(7, 1, -3)), high = FcHelper.getOffset(flower, null, null, new BlockPos(7, 90, -3));
        assertEquals(low.toString(), high.toString());
        assertTrue(low.field_72448_b == 0.0 && Math.abs(low.field_72450_a) <= 0.25 && Math.abs(low.field_72449_c) <= 0.25);
        assertSame(Vec3d.field_186680_a, FcHelper.getOffset(Block.func_176220_d(1).func_177230_c(), null, null, new BlockPos(7, 1, -3)));
    }
}
