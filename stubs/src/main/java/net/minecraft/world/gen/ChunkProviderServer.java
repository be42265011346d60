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

    public Chunk func_186026_b(int x, int z)
    {
        return field_73244_f.get((long) x << 32 | z & 0xFFFFFFFFL);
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
