// Stand-in for Minecraft's BlockStateBase: the common base of block states.
package net.minecraft.block.state;

import java.util.Collection;
import java.util.Map;
import com.google.common.collect.ImmutableMap;
import net.minecraft.block.properties.IProperty;

public abstract class BlockStateBase implements IBlockState
{
    @Override
    public abstract Collection<IProperty<?>> func_177227_a();

    @Override
    public abstract ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b();

    @Override
    public String toString()
    {
        StringBuilder s = new StringBuilder(String.valueOf(func_177230_c()));
        if (!func_177228_b().isEmpty())
        {
            s.append('[');
            for (Map.Entry<IProperty<?>, Comparable<?>> e : func_177228_b().entrySet())
                s.append(s.charAt(s.length() - 1) == '[' ? "" : ",").append(e.getKey().func_177701_a()).append('=').append(e.getValue());
            s.append(']');
        }
        return s.toString();
    }
}
