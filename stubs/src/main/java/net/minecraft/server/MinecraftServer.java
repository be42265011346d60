// Stand-in for Minecraft's MinecraftServer: the dedicated server's main. It loads the mods, makes a world, loads the
// chunks around the spawn, sets and reads blocks, saves the chunks and reads one back, spawns an entity, ticks a few
// times on the server thread, prints what it did and stops.
package net.minecraft.server;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.common.Loader;

public class MinecraftServer
{
    private static final int TICKS = 20;

    private int field_71315_w;
    private WorldServer world;
    private Entity entity;

    public static void main(String[] args)
    {
        System.out.println("[Server] Starting minecraft server version 1.12.2 (stand-in)");
        Block.func_149671_p();
        Item.func_150900_l();
        Loader.instance().loadMods();
        Thread serverThread = new Thread(new MinecraftServer()::run, "Server thread");
        serverThread.start();
        try
        {
            serverThread.join();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    private void run()
    {
        world = new WorldServer();
        DimensionManager.setWorld(0, world);
        System.out.println("[Server] Preparing start region for level 0");
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++)
                world.func_72964_e(x, z);
        System.out.println("[Server] Loaded " + world.func_72863_F().func_73152_e() + " chunks");

        BlockPos ground = new BlockPos(0, 4, 0);
        System.out.println("[Server] Block at " + ground + ": " + world.func_180495_p(ground));
        BlockPos placed = new BlockPos(8, 5, -8);
        IBlockState stone = Blocks.field_150348_b.func_176223_P();
        boolean changed = world.func_175656_a(placed, stone);
        System.out.println("[Server] Set " + placed + " to " + stone + " (changed: " + changed + "), read back: " + world.func_180495_p(placed)
                + ", height there: " + world.func_175726_f(placed).func_76611_b(8, 8));
        world.func_73041_k();
        System.out.println("[Server] Saved and unloaded the start region; read back " + placed + ": " + world.func_180495_p(placed)
                + ", precipitation height there: " + world.func_175726_f(placed).func_177440_h(placed).func_177956_o());

        entity = new EntityLivingBase(world);
        entity.func_70107_b(0.5, 10.0, 0.5);
        System.out.println("[Server] Spawned " + entity + ": " + world.func_72838_d(entity));
        while (func_71278_l())
            func_71217_p();

        System.out.println("[Server] Stopping server after " + field_71315_w + " ticks, " + world.field_72996_f.size() + " entity");
        world.func_73041_k();
        DimensionManager.setWorld(0, null);
        System.out.println("[Server] Stopped; " + world.func_72863_F().func_73152_e() + " chunks loaded");
    }

    public boolean func_71278_l()
    {
        return field_71315_w < TICKS;
    }

    public void func_71217_p()
    {
        boolean wasOnGround = entity.field_70122_E;
        world.func_72835_b();
        ++field_71315_w;
        if (field_71315_w % 5 == 0 || entity.field_70122_E != wasOnGround)
            System.out.println("[Server] Tick " + field_71315_w + ": " + entity + (entity.field_70122_E ? " on the ground" : " falling"));
    }
}
