package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.chunk.NibbleArray;
import org.junit.jupiter.api.Test;

class BlockStorageTest
{
    /** An integer property with values 0 .. count-1. */
    static final class Prop implements IProperty<Integer>
    {
        final String name;
        final List<Integer> values = new ArrayList<>();
        Prop(String name, int count) { this.name = name; for (int i = 0; i < count; i++) values.add(i); }
        public String func_177701_a() { return name; }
        public Collection<Integer> func_177700_c() { return values; }
        public String func_177702_a(Integer value) { return value.toString(); }
        @Override public String toString() { return name; }
    }

    static final Prop A = new Prop("a", 2), B = new Prop("b", 3), C = new Prop("c", 5), WIDE = new Prop("wide", 300);

    static final class PackedBlock extends Block
    {
        PackedBlock() { super(Material.field_151576_e); }
        @Override protected BlockStateContainer func_180661_e() { return new StateContainer(this, A, B, C); }
    }

    static final class WideBlock extends Block
    {
        WideBlock() { super(Material.field_151576_e); }
        @Override protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, WIDE); }
    }

    static final List<IBlockState> WIDE_STATES;

    static
    {
        if (Block.field_176229_d.isEmpty()) Block.func_149671_p();
        Block wide = new WideBlock();
        BlockStateOptimizer.optimize(wide.func_176194_O());
        WIDE_STATES = wide.func_176194_O().func_177619_a();
        Block.field_176229_d.addAll(WIDE_STATES);
    }

    @Test
    void packedStatesFindEachOtherByPropertyBits()
    {
        Block block = new PackedBlock();
        List<IBlockState> states = block.func_176194_O().func_177619_a();
        assertEquals(30, states.size());
        IBlockState state = block.func_176223_P().func_177226_a(B, 2).func_177226_a(C, 4);
        assertEquals(2, (int)state.func_177229_b(B));
        assertEquals(4, (int)state.func_177229_b(C));
        assertEquals(0, (int)state.func_177229_b(A));
        assertSame(state, state.func_177226_a(A, 1).func_177226_a(A, 0));
        assertEquals(ImmutableMapOf(A, 0, B, 2, C, 4), state.func_177228_b());
        assertSame(state.func_177226_a(C, 1), ((BlockStateImpl)state).getPropertyValueTable().get(C, 1));
        assertThrows(IllegalArgumentException.class, () -> state.func_177229_b(WIDE));
        assertThrows(IllegalArgumentException.class, () -> state.func_177226_a(B, 7));
    }

    static Map<Object, Object> ImmutableMapOf(Object... kv)
    {
        Map<Object, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    @Test
    void optimizedTablesLeadToTheOtherStates()
    {
        IBlockState state = WIDE_STATES.get(5);
        assertSame(WIDE_STATES.get(299), state.func_177226_a(WIDE, 299));
        assertTrue(((BlockStateContainer.StateImplementation)state).field_177238_c instanceof BlockStateTable);
        assertEquals(299, ((BlockStateContainer.StateImplementation)state).field_177238_c.size());
    }

    @Test
    void paletteGrowsFromOneStateToRawIdsAndSurvivesTheWireAndNibbles()
    {
        PalettedBlockContainer storage = new PalettedBlockContainer();
        IBlockState stone = Block.func_176220_d(1);
        storage.func_186013_a(3, 4, 5, BlockStateConstants.defaultState);
        assertNull(storage.storage);
        storage.func_186013_a(3, 4, 5, stone);
        assertEquals(1, storage.bitsPerEntry);
        assertSame(stone, storage.func_186016_a(3, 4, 5));
        assertSame(BlockStateConstants.defaultState, storage.func_186016_a(0, 0, 0));
        for (int i = 0; i < 280; i++) storage.func_186014_b(i * 13, WIDE_STATES.get(i));
        assertNull(storage.palette);
        assertEquals(16, storage.bitsPerEntry);
        for (int i = 0; i < 280; i++) assertSame(WIDE_STATES.get(i), storage.func_186015_a(i * 13));

        PalettedBlockContainer small = new PalettedBlockContainer();
        for (int i = 0; i < 20; i++) small.func_186014_b(i * 200, WIDE_STATES.get(19 - i));
        assertEquals(8, small.bitsPerEntry);
        PacketBuffer wire = new PacketBuffer(16);
        small.func_186009_b(wire);
        assertEquals(small.func_186018_a(), wire.readableBytes());
        PalettedBlockContainer read = new PalettedBlockContainer();
        read.func_186010_a(wire);
        byte[] lsb = new byte[4096];
        NibbleArray meta = new NibbleArray();
        NibbleArray extra = read.func_186017_a(lsb, meta);
        PalettedBlockContainer fromNibbles = new PalettedBlockContainer();
        fromNibbles.func_186019_a(lsb, meta, extra);
        for (int i = 0; i < 4096; i++)
        {
            IBlockState expected = i % 200 == 0 && i < 4000 ? WIDE_STATES.get(19 - i / 200) : BlockStateConstants.defaultState;
            assertSame(expected, read.func_186015_a(i), "entry " + i);
            assertSame(expected, fromNibbles.func_186015_a(i), "entry " + i);
        }
    }
}
