// Stand-in for Minecraft's ChunkProviderServer: the chunks a server world has loaded.
package net.minecraft.world.gen;

import java.util.Collection;
import java.util.Map;
import net.minecraft.world.chunk.Chunk;

public class ChunkProviderServer
{
    private final Map<Long, Chunk> field_73244_f;

    public ChunkProviderServer(Map<Long, Chunk> loadedChunks)
    {
        this.field_73244_f = loadedChunks;
    }

    public Collection<Chunk> func_189548_a()
    {
        return field_73244_f.values();
    }

    public int func_73152_e()
    {
        return field_73244_f.size();
    }
}
