// Stand-in for Minecraft's WorldClient: the client's copy of the world, which holds the chunks the server sent.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public class WorldClient extends World
{
    /** A chunk the server has not sent is an empty one that is not loaded. */
    @Override
    public Chunk func_72964_e(int x, int z)
    {
        Chunk chunk = loadedChunks.get(chunkKey(x, z));
        return chunk != null ? chunk : new Chunk(this, x, z);
    }

    /** Loads the chunk at x, z that the server sent. */
    public void loadChunk(int x, int z)
    {
        super.func_72964_e(x, z);
    }

    public void unloadChunks()
    {
        for (Chunk chunk : loadedChunks.values())
            chunk.func_76623_d();
        loadedChunks.clear();
    }
}
