// Stand-in for Minecraft's DataParameter: the id and serializer of one entity data entry.
package net.minecraft.network.datasync;

public class DataParameter<T>
{
    private final int field_187157_a;
    private final DataSerializer<T> field_187158_b;

    public DataParameter(int id, DataSerializer<T> serializer)
    {
        this.field_187157_a = id;
        this.field_187158_b = serializer;
    }

    public int func_187155_a()
    {
        return field_187157_a;
    }

    public DataSerializer<T> func_187156_b()
    {
        return field_187158_b;
    }

    /** Keys read from the network are new objects: they match by id. */
    @Override
    public boolean equals(Object o)
    {
        return o == this || o != null && o.getClass() == getClass() && ((DataParameter<?>) o).field_187157_a == field_187157_a;
    }

    @Override
    public int hashCode()
    {
        return field_187157_a;
    }
}
