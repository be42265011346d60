package miteren;

import net.minecraft.util.IntHashMap;

/**
 * IntHashMap kept in an open-addressed IntKeyHashMap.
 */
final class IntObjectMap extends IntHashMap
{
    private final IntKeyHashMap map = new IntKeyHashMap((byte)0);
    
    @Override
    public Object func_76041_a(final int key)
    {
        return ReflectionUtils.get(this.map, key);
    }
    
    @Override
    public boolean func_76037_b(final int key)
    {
        return ReflectionUtils.containsKey(this.map, key);
    }
    
    @Override
    public void func_76038_a(final int key, final Object value)
    {
        ReflectionUtils.put(this.map, key, value);
    }
    
    @Override
    public Object func_76049_d(final int key)
    {
        return ReflectionUtils.removeKey(this.map, key);
    }
    
    @Override
    public void func_76046_c()
    {
        ReflectionUtils.clearMap(this.map);
    }
}
