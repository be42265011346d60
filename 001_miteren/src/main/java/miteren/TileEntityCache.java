package miteren;

import java.util.ArrayList;

import net.minecraft.world.World;

/**
 * A list of the world's tile entities or entities, made for the world that holds it.
 */
public class TileEntityCache extends ArrayList
{
    final World world;
    
    public TileEntityCache(final World world)
    {
        this.world = world;
    }
}
