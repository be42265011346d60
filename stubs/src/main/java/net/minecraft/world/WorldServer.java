// Stand-in for Minecraft's WorldServer: a flat world (bedrock, two layers of stone, dirt, grass) of a server that
// unloads its chunks when it stops.
package net.minecraft.world;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;

public class WorldServer extends World
{
    private final MinecraftServer field_73061_a;

    public WorldServer(MinecraftServer server)
    {
        super(false);
        this.field_73061_a = server;
    }

    @Override
    protected Chunk provideChunk(int x, int z)
    {
        Chunk chunk = new Chunk(this, x, z);
        Block[] layers = {Blocks.field_150357_h, Blocks.field_150348_b, Blocks.field_150348_b, Blocks.field_150346_d, Blocks.field_150349_c};
        for (int bx = 0; bx < 16; bx++)
            for (int bz = 0; bz < 16; bz++)
                for (int y = 0; y < layers.length; y++)
                    chunk.func_177436_a(new BlockPos(x << 4 | bx, y, z << 4 | bz), layers[y].func_176223_P());
        return chunk;
    }

    public int func_72863_F()
    {
        return loadedChunks.size();
    }

    public void func_73041_k()
    {
        for (Chunk chunk : loadedChunks.values())
            chunk.func_76623_d();
        loadedChunks.clear();
    }
}
