// Stand-in for Forge's ChunkDataEvent: a chunk's saved data was read.
package net.minecraftforge.event.world;

import net.minecraft.world.chunk.Chunk;

public class ChunkDataEvent extends ChunkEvent
{
    public ChunkDataEvent(Chunk chunk)
    {
        super(chunk);
    }

    public static class Load extends ChunkDataEvent
    {
        public Load(Chunk chunk)
        {
            super(chunk);
        }
    }
}
