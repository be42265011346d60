package miteren;

import java.util.ArrayList;

import net.minecraft.world.World;

/**
 * A list of the world's tile entities or entities, made for the world that holds it.
 */
public class WorldObjectList extends ArrayList
{
    final World world;
    
    public WorldObjectList(final World world)
    {
        this.world = world;
    }
}
