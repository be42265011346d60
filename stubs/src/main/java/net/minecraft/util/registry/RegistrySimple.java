// Stand-in for Minecraft's RegistrySimple: a map of registered objects that iterates its values.
package net.minecraft.util.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class RegistrySimple<K, V> implements Iterable<V>
{
    protected final Map<K, V> field_82596_a = new HashMap<K, V>();

    public V func_82594_a(K name)
    {
        return field_82596_a.get(name);
    }

    public void func_82595_a(K key, V value)
    {
        field_82596_a.put(key, value);
    }

    public Set<K> func_148742_b()
    {
        return Collections.unmodifiableSet(field_82596_a.keySet());
    }

    public V func_186801_a(Random random)
    {
        List<V> values = new ArrayList<V>(field_82596_a.values());
        return values.isEmpty() ? null : values.get(random.nextInt(values.size()));
    }

    public boolean func_148741_d(K key)
    {
        return field_82596_a.containsKey(key);
    }

    @Override
    public Iterator<V> iterator()
    {
        return field_82596_a.values().iterator();
    }
}
