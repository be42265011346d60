// Stand-in for Forge's DimensionManager: the loaded worlds by dimension id.
package net.minecraftforge.common;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentMap;
import com.google.common.collect.MapMaker;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class DimensionManager
{
    private static final Map<Integer, WorldServer> worlds = new TreeMap<Integer, WorldServer>();
    private static final ConcurrentMap<World, World> weakWorldMap = new MapMaker().weakKeys().makeMap();

    public static void setWorld(int id, WorldServer world)
    {
        if (world != null)
        {
            worlds.put(id, world);
            weakWorldMap.put(world, world);
        }
        else
            worlds.remove(id);
    }
}
