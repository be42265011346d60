// Stand-in for Minecraft's IntHashMap: a map from int keys to values.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

public class IntHashMap<V>
{
    private final Map<Integer, V> map = new HashMap<Integer, V>();

    public V func_76041_a(int key)
    {
        return map.get(key);
    }

    public boolean func_76037_b(int key)
    {
        return map.containsKey(key);
    }

    public void func_76038_a(int key, V value)
    {
        map.put(key, value);
    }

    public V func_76049_d(int key)
    {
        return map.remove(key);
    }

    public void func_76046_c()
    {
        map.clear();
    }
}
