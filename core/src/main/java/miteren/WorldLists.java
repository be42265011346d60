/*
 * Picks one of two lists of a World: field_147484_a while field_147481_N is set, field_175730_i
 * otherwise.
 */
package miteren;

import java.util.List;

import net.minecraft.world.World;

public final class WorldLists
{
   public static List getWorldList(World world)
   {
      if(world.field_147481_N)
         return world.field_147484_a;
      return world.field_175730_i;
   }
}
