// Stand-in for Minecraft's DataSerializer: writes and reads one type of entity data.
package net.minecraft.network.datasync;

import java.io.IOException;
import net.minecraft.network.PacketBuffer;

public interface DataSerializer<T>
{
    void func_187160_a(PacketBuffer buf, T value);

    T func_187159_a(PacketBuffer buf) throws IOException;

    default DataParameter<T> func_187161_a(int id)
    {
        return new DataParameter<T>(id, this);
    }
}
