/*
 * Map that builds its backing map with createMap on the first entrySet or put call and then
 * forwards to it; the other AbstractMap methods go through entrySet, so they also trigger
 * creation.
 */
package miteren;

import java.util.AbstractMap;
import java.util.Set;

public abstract class LazyMap extends AbstractMap
{
   private java.util.Map delegate;

   public abstract java.util.Map createMap();

   @Override
   public Set entrySet()
   {
      java.util.Map map;
      if((map = this.delegate) == null)
         this.delegate = map = createMap();
      
      return map.entrySet();
   }

   @Override
   public Object put(Object key, Object value)
   {
      java.util.Map map;
      if((map = this.delegate) == null)
         this.delegate = map = createMap();
      
      return map.put(key, value);
   }
}
