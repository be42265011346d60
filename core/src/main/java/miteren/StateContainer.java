package miteren;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

/**
 * Block state container whose states are BlockStateImpls indexed by their packed property bits.
 * Each property gets a bit field as wide as its value count needs, laid out in
 * Comparators.VALUE_ORDER.
 */
public class StateContainer extends BlockStateContainer
{
    /** The container whose states are being built, or null. */
    public static StateContainer buildingContainer;
    
    private final IProperty[] layout;
    
    /** Per property of the layout: low byte bit offset, high byte bit width. */
    public final short[] propertyMasks;
    
    /** Indexed by packed bits; null where a bit field holds no valid value index. */
    public final BlockStateImpl[] states;
    
    private final ImmutableList validStates;
    
    public StateContainer(final Block block, final IProperty... properties)
    {
        super(block, properties);
        this.layout = properties.clone();
        Arrays.sort(this.layout, Comparators.VALUE_ORDER);
        this.propertyMasks = new short[this.layout.length];
        int offset = 0;
        for(int i = 0; i < this.layout.length; ++i)
        {
            final int width = ReflectionUtils.ceilLog2(BlockStateIds.getPropertyValues(this.layout[i]).length);
            this.propertyMasks[i] = (short)(width << 8 | offset);
            offset += width;
        }
        this.states = new BlockStateImpl[1 << offset];
        final Map byProperties = new ObjectHashMap(this.states.length);
        final ImmutableList.Builder list = ImmutableList.builder();
        final StateContainer previous = buildingContainer;
        buildingContainer = this;
        try
        {
            for(int bits = 0; bits < this.states.length; ++bits)
            {
                if(this.isValid(bits))
                {
                    final ImmutableMap map = this.getPropertyMap(bits);
                    list.add(this.states[bits] = new BlockStateImpl(block, map));
                    byProperties.put(new ObjectHashMap(map), this.states[bits]);
                }
            }
        }
        finally
        {
            buildingContainer = previous;
        }
        this.validStates = list.build();
        this.FCi = byProperties;
    }
    
    private boolean isValid(final int bits)
    {
        for(int i = 0; i < this.layout.length; ++i)
        {
            final short mask = this.propertyMasks[i];
            if((bits >>> (mask & 255) & (1 << (mask >>> 8)) - 1) >= BlockStateIds.getPropertyValues(this.layout[i]).length)
            {
                return false;
            }
        }
        return true;
    }
    
    /** Slot of the property's bit field; a property this container lacks is an error. */
    public int indexOf(final IProperty property)
    {
        for(int i = 0; i < this.layout.length; ++i)
        {
            if(this.layout[i] == property)
            {
                return i;
            }
        }
        for(int i = 0; i < this.layout.length; ++i)
        {
            if(this.layout[i].equals(property))
            {
                return i;
            }
        }
        throw new IllegalArgumentException("Cannot use property " + property + " as it does not exist in " + this.func_177622_c());
    }
    
    /** bits with the field of property set to the index of value. */
    public int accumulateBits(final IProperty property, final Comparable value, final int bits)
    {
        final short mask = this.propertyMasks[this.indexOf(property)];
        final int index = Arrays.asList(BlockStateIds.getPropertyValues(property)).indexOf(value);
        if(index < 0)
        {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this.func_177622_c() + ", it is not an allowed value");
        }
        final int field = ((1 << (mask >>> 8)) - 1) << (mask & 255);
        return bits & ~field | index << (mask & 255);
    }
    
    /** The property values packed in bits, in the container's property order. */
    public ImmutableMap getPropertyMap(final int bits)
    {
        final ImmutableMap.Builder map = ImmutableMap.builder();
        for(final Iterator iterator = this.func_177623_d().iterator(); iterator.hasNext(); )
        {
            final IProperty property = (IProperty)iterator.next();
            final short mask = this.propertyMasks[this.indexOf(property)];
            map.put(property, BlockStateIds.getValueAt(property, bits >>> (mask & 255) & (1 << (mask >>> 8)) - 1));
        }
        return map.build();
    }
    
    @Override
    public ImmutableList func_177619_a()
    {
        return this.validStates;
    }
    
    @Override
    public IBlockState func_177621_b()
    {
        return this.states[0];
    }
}
