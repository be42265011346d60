package miteren;

import static org.junit.jupiter.api.Assertions.*;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkDataEvent;
import org.junit.jupiter.api.Test;

class BlockStateIdsTest
{
    static
    {
        if (Block.field_176229_d.isEmpty()) Block.func_149671_p();
        // the chunk-load hook runs where assertions are off, as in the game
        BlockStateIdsTest.class.getClassLoader().setClassAssertionStatus("miteren.AssertionFlag", false);
    }

    static final IBlockState STONE = Block.func_176220_d(1);

    @Test
    void chunkDataLoadRebuildsHeightsThroughTheEventBus() throws Exception
    {
        World world = new World() {};
        Chunk chunk = world.func_72964_e(0, 0);
        world.func_175656_a(new BlockPos(3, 9, 4), STONE);
        int[] precipitation = (int[])ChunkFields.precipitationHeightField.get(chunk);
        precipitation[4 << 4 | 3] = 200;
        ChunkFields.lowestHeightField.setInt(chunk, 17);

        new WorldEventHandler();
        MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Load(chunk));
        assertEquals(10, precipitation[4 << 4 | 3]);
        assertEquals(17, ChunkFields.lowestHeightField.getInt(chunk));

        BlockStateIds.validateHeightMap(chunk);
        assertEquals(0, ChunkFields.lowestHeightField.getInt(chunk));
    }

    @Test
    void chunkWindowReadsNeighboursAndAirOutside()
    {
        World world = new World() {};
        world.func_175656_a(new BlockPos(17, 2, -3), STONE);
        ChunkWindowAccess access = new ChunkWindowAccess(world.func_72964_e(0, 0));
        assertSame(STONE, access.func_180495_p(new BlockPos(17, 2, -3)));
        assertSame(BlockStateConstants.defaultState, access.func_180495_p(new BlockPos(33, 2, 0)));
        assertTrue(access.func_175623_d(new BlockPos(16, 2, -3)));
    }

    @Test
    void lightChecksFollowTheHeightMapAndWaitForDecoration() throws Exception
    {
        World world = new World() {};
        Chunk chunk = world.func_72964_e(0, 0);
        world.func_175656_a(new BlockPos(5, 20, 6), STONE);
        ChunkFields.lowestHeightField.setInt(chunk, 30);
        BlockStateIds.startDecorator();
        assertTrue(BlockStateIds.hasLight(world, new BlockPos(5, 20, 6), EnumSkyBlock.SKY));
        assertEquals(30, ChunkFields.lowestHeightField.getInt(chunk));
        assertTrue(BlockStateIds.needsLightUpdate(chunk));
        BlockStateIds.clearDecorator();
        assertEquals(0, ChunkFields.lowestHeightField.getInt(chunk));
        assertFalse(BlockStateIds.needsLightUpdate(chunk));
        ChunkFields.lowestHeightField.setInt(chunk, 30);
        BlockStateIds.hasLight(world, new BlockPos(5, 20, 6), null);
        assertEquals(21, ChunkFields.lowestHeightField.getInt(chunk));
    }

    @Test
    void collisionHooksCollectOnlyTouchingBoxes()
    {
        World world = new World() {};
        world.func_175656_a(new BlockPos(0, 4, 0), STONE);
        AxisAlignedBB feet = new AxisAlignedBB(0.2, 4.5, 0.2, 0.8, 6.0, 0.8);
        List boxes = BlockStateIds.getCollisionBoxes(world, null, feet);
        assertEquals(1, boxes.size());
        assertEquals(5.0, ((AxisAlignedBB)boxes.get(0)).field_72337_e);
        List out = new ArrayList();
        AxisAlignedBB unit = new AxisAlignedBB(0, 0, 0, 1, 1, 1);
        BlockStateIds.addBoxIfIntersects(new BlockPos(0, 5, 0), feet, out, unit);
        BlockStateIds.addBoxIfIntersects(new BlockPos(2, 5, 0), feet, out, unit);
        BlockStateIds.addBoxIfIntersects(new BlockPos(0, 5, 0), feet, out, null);
        assertEquals(1, out.size());
    }

    @Test
    void smallReplacementsKeepTheirContracts()
    {
        for (double x = -50; x <= 50; x += 0.01) assertEquals(Math.atan(x), BlockStateIds.approxAtan(x), 0.0016);
        Multimap<Object, Object> multimap = ArrayListMultimap.create();
        assertTrue(BlockStateIds.putMulti(multimap, "k", 1));
        assertFalse(BlockStateIds.putMulti(multimap, "k", 1));
        assertEquals(1, multimap.size());
        UUID uuid = BlockStateIds.randomUuid();
        assertEquals(4, uuid.version());
        assertEquals(2, uuid.variant());
        IntObjectMap map = new IntObjectMap();
        map.func_76038_a(0, "zero");
        map.func_76038_a(77, "x");
        assertEquals("zero", map.func_76041_a(0));
        assertEquals("x", map.func_76049_d(77));
        assertFalse(map.func_76037_b(77));
        DimensionManager.setWorld(-1, new WorldServer());
        assertTrue(Arrays.asList(BlockStateIds.getDimensionIds()).contains(-1));
        DimensionManager.setWorld(-1, null);
    }
}
