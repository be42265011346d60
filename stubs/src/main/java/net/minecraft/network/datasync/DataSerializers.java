// Stand-in for Minecraft's DataSerializers: the registered serializers by id.
package net.minecraft.network.datasync;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.PacketBuffer;

public class DataSerializers
{
    private static final List<DataSerializer<?>> field_187204_n = new ArrayList<DataSerializer<?>>();

    public static final DataSerializer<Byte> field_187191_a = new DataSerializer<Byte>()
    {
        public void func_187160_a(PacketBuffer buf, Byte value)
        {
            buf.writeByte(value);
        }

        public Byte func_187159_a(PacketBuffer buf)
        {
            return buf.readByte();
        }
    };

    public static final DataSerializer<Integer> field_187192_b = new DataSerializer<Integer>()
    {
        public void func_187160_a(PacketBuffer buf, Integer value)
        {
            buf.func_150787_b(value);
        }

        public Integer func_187159_a(PacketBuffer buf)
        {
            return buf.func_150792_a();
        }
    };

    static
    {
        func_187189_a(field_187191_a);
        func_187189_a(field_187192_b);
    }

    public static void func_187189_a(DataSerializer<?> serializer)
    {
        field_187204_n.add(serializer);
    }

    public static DataSerializer<?> func_187190_a(int id)
    {
        return id >= 0 && id < field_187204_n.size() ? field_187204_n.get(id) : null;
    }

    public static int func_187188_b(DataSerializer<?> serializer)
    {
        return field_187204_n.indexOf(serializer);
    }
}
