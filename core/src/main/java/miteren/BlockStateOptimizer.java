/*
 * Replaces the per-state tables of a block state container. A single state gets an empty
 * ImmutableTable. With several states, each state is indexed by a copy of its property map in an
 * ObjectHashMap, and that map is stored on the container. Each state then gets a BlockStateTable
 * built from itself.
 */
package miteren;

import com.google.common.collect.ImmutableTable;

import java.util.Iterator;
import java.util.Map;

import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

public class BlockStateOptimizer {
    private static boolean assertionsOff;

    public static void optimize(final BlockStateContainer container) {
        final int size;
        // Zero or one state: with assertions enabled, zero states raises AssertionError; otherwise
        // the first state's table becomes an empty ImmutableTable.
        if ((size = container.func_177619_a().size()) <= 1) {
            if (!BlockStateOptimizer.assertionsOff && size != 1) {
                throw new AssertionError();
            }
            ((BlockStateContainer.StateImplementation) container.func_177619_a().get(0)).field_177238_c = ImmutableTable.of();
            return;
        }
        // Keys are copies of each state's property map, so lookups compare property values rather
        // than state identity.
        final Map states = new ObjectHashMap(size);
        for (final IBlockState blockState : container.func_177619_a()) {
            states.put(new ObjectHashMap(blockState.func_177228_b()), (BlockStateContainer.StateImplementation) blockState);
        }
        container.FCi = states;
        final Iterator iterator = states.values().iterator();
        // Tables are built only after the whole map has been stored on the container.
        while (iterator.hasNext()) {
            final BlockStateContainer.StateImplementation stateImplementation = (BlockStateContainer.StateImplementation) iterator.next();
            stateImplementation.field_177238_c = new BlockStateTable(stateImplementation);
        }
    }

    static {
        BlockStateOptimizer.assertionsOff = !BlockStateOptimizer.class.desiredAssertionStatus();
    }
}
