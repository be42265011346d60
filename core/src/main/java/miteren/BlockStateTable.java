package miteren;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableTable;

import java.util.Iterator;
import java.util.Map;

import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;

/**
 * The property value table of one state: get(property, value) is the state that differs from it in
 * that value, found in the FCi map (property map to state) of the block's state container.
 */
public final class BlockStateTable extends com.google.common.collect.UnserializableImmutableTable
{
    private final IBlockState state;
    
    private ImmutableTable cells;
    
    public BlockStateTable(final IBlockState state)
    {
        this.state = state;
    }
    
    @Override
    public Object get(final Object row, final Object column)
    {
        final Map key = new ObjectHashMap(this.state.func_177228_b());
        if(!key.containsKey(row) || column == null || column.equals(key.put(row, column)))
        {
            return null;
        }
        return this.state.func_177230_c().func_176194_O().FCi.get(key);
    }
    
    private ImmutableTable cells()
    {
        if(this.cells == null)
        {
            final ImmutableTable.Builder builder = ImmutableTable.builder();
            for(final Iterator iterator = this.state.func_177228_b().keySet().iterator(); iterator.hasNext(); )
            {
                final IProperty property = (IProperty)iterator.next();
                for(final Comparable value : BlockStateIds.getPropertyValues(property))
                {
                    final Object other = this.get(property, value);
                    if(other != null)
                    {
                        builder.put(property, value, other);
                    }
                }
            }
            this.cells = builder.build();
        }
        return this.cells;
    }
    
    @Override
    public ImmutableMap rowMap()
    {
        return this.cells().rowMap();
    }
    
    @Override
    public ImmutableMap columnMap()
    {
        return this.cells().columnMap();
    }
    
    @Override
    public int size()
    {
        return this.cells().size();
    }
    
    @Override
    protected ImmutableSet createCellSet()
    {
        return this.cells().cellSet();
    }
    
    @Override
    protected ImmutableCollection createValues()
    {
        return this.cells().values();
    }
}
