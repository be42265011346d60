// Stand-in for Minecraft's WorldServer: a flat world (bedrock, two layers of stone, dirt, grass) of a server that
// saves the chunks it unloads (in memory) and reads them back from there.
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkDataEvent;

public class WorldServer extends World
{
    private final ChunkProviderServer field_73059_b = new ChunkProviderServer(loadedChunks);

    private final Map<Long, Chunk> saved = new HashMap<Long, Chunk>();

    @Override
    protected Chunk provideChunk(int x, int z)
    {
        Chunk read = saved.remove(chunkKey(x, z));
        if (read != null)
        {
            read.readFromSave();
            MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Load(read));
            return read;
        }
        Chunk chunk = new Chunk(this, x, z);
        Block[] layers = {Blocks.field_150357_h, Blocks.field_150348_b, Blocks.field_150348_b, Blocks.field_150346_d, Blocks.field_150349_c};
        for (int bx = 0; bx < 16; bx++)
            for (int bz = 0; bz < 16; bz++)
                for (int y = 0; y < layers.length; y++)
                    chunk.func_177436_a(new BlockPos(x << 4 | bx, y, z << 4 | bz), layers[y].func_176223_P());
        return chunk;
    }

    public ChunkProviderServer func_72863_F()
    {
        return field_73059_b;
    }

    public void func_73041_k()
    {
        for (Chunk chunk : loadedChunks.values())
            chunk.func_76623_d();
        saved.putAll(loadedChunks);
        loadedChunks.clear();
    }
}
