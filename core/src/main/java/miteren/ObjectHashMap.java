/*
 * Open-addressed map with keys and values in parallel arrays, where keys[i] pairs with values[i]
 * and a null key marks an empty slot. Lookups, inserts and removals go through
 * ReflectionUtils.findSlot, removeSlot and rehash, which act on the public arrays and count; the
 * view classes read the same fields. Null values are allowed and are told apart from absence by
 * the key slot.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class ObjectHashMap implements Map
{
    public static final Object NULL_SENTINEL = null;
    
    public Object[] values, keys;
    /**
     * The load threshold is in sixteenths: the table grows once count exceeds length * 10 / 16.
     */
    private int loadFactor = 10;
    
    public int count;
    
    public ObjectHashMap()
    {
        this(10);
    }
    
    public ObjectHashMap(final int initialCapacity)
    {
        if(initialCapacity <= 0)
        {
            throw new IllegalArgumentException("initialCapacity has to be at least 1");
        }
        
        // capacity * 16 / 10, rounded up
        final int tableSize = ReflectionUtils.tableSize(((initialCapacity << 4) + 10 - 1) / 10);
        
        // Both arrays get the same length, so one slot index works in either. The default capacity
        // 10 asks tableSize for (160 + 9) / 10 = 16.
        this.keys = new Object[tableSize];
        this.values = new Object[tableSize];
    }
    
    public ObjectHashMap(final Map map)
    {
        // An empty source map still asks for capacity 1, because the other constructor rejects
        // zero.
        this(Math.max(map.size(), 1));
        this.putAll(map);
    }
    
    @Override
    public final boolean equals(final Object o)
    {
        if(o == this)
        {
            return true;
        }
        
        if(!(o instanceof Map) || ((Map)o).size() != this.count)
        {
            return false;
        }
        
        // Sizes already match, so finding every entry of the other map here is enough for equality
        // in both directions.
        return this.entrySet().containsAll(((Map)o).entrySet());
    }
    
    @Override
    public final int hashCode()
    {
        int hash = 0;
        
        // Sums key hash XOR value hash over the occupied slots, with a null value counting as 0.
        // This is the hash java.util.Map specifies, so equal maps hash alike.
        for(int i = 0; i < this.keys.length; ++i)
        {
            if(this.keys[i] != null)
            {
                hash += this.keys[i].hashCode() ^ (this.values[i] == null ? 0 : this.values[i].hashCode());
            }
        }
        
        return hash;
    }
    
    @Override
    public final Object put(Object key, Object value)
    {
        if(key == null)
        {
            throw new IllegalArgumentException("invalid key: " + key);
        }
        
        // findSlot yields either the slot holding the key or, when the key is absent, an empty
        // slot where it belongs; the null test below tells the two apart.
        int index = ReflectionUtils.findSlot(this, key);
        
        if(this.keys[index] == null)
        {
            this.values[index] = value;
            this.keys[index] = key;
            ++this.count;
            
            // The check runs after the insert. With 16 slots the threshold is 16 * 10 / 16 = 10,
            // so the 11th new key triggers a rehash; replacing the value of an existing key never
            // does.
            if(this.count > this.keys.length * this.loadFactor / 16)
            {
                ReflectionUtils.rehash(this);
            }
            
            return null;
        }
        else
        {
            final Object old = this.values[index];
            this.values[index] = value;
            
            return old;
        }
    }
    
    @Override
    public final boolean containsKey(final Object key)
    {
        if(key == null)
        {
            return false;
        }
        
        int index = ReflectionUtils.findSlot(this, key);
        
        return this.keys[index] != null;
    }
    
    @Override
    public final Object putIfAbsent(Object key, Object value)
    {
        if(key == null)
        {
            throw new IllegalArgumentException("invalid key: " + key);
        }
        
        int index = ReflectionUtils.findSlot(this, key);
        
        if(this.keys[index] == null)
        {
            this.values[index] = value;
            this.keys[index] = key;
            ++this.count;
            
            if(this.count > this.keys.length * this.loadFactor / 16)
            {
                ReflectionUtils.rehash(this);
            }
            
            return null;
        }
        else
        {
            // An existing key keeps its value, even a null one, and that value is returned.
            return this.values[index];
        }
    }
    
    @Override
    public final Object get(final Object key)
    {
        if(key == null)
        {
            return null;
        }
        
        int slot = ReflectionUtils.findSlot(this, key);
        // An empty slot's value entry is null, so an absent key reads as null, just like a key
        // mapped to null.
        return this.values[slot];
    }
    
    @Override
    public final Object remove(Object key)
    {
        if(key == null)
        {
            return null;
        }
        
        int index = ReflectionUtils.findSlot(this, key);
        
        // removeSlot receives the slot as found, empty or not, and supplies the return value.
        return ReflectionUtils.removeSlot(this, index);
    }
    
    @Override
    public final void clear()
    {
        Arrays.fill(this.keys, null);
        Arrays.fill(this.values, null);
        
        this.count = 0;
    }
    
    @Override
    public final Set entrySet()
    {
        return new MapEntrySet(this);
    }
    
    @Override
    public final Set keySet()
    {
        return new KeySetView(this, (byte)0);
    }
    
    @Override
    public final Collection values()
    {
        return new ValuesView(this);
    }
    
    @Override
    public final boolean isEmpty()
    {
        if(this.count == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public final void putAll(final Map map)
    {
        final Set entries = map.entrySet();
        for(Map.Entry e : (Set<Map.Entry<?, ?>>)entries)
        {
            // Each entry goes through put, so a null key in the source throws
            // IllegalArgumentException partway through, after the earlier entries have been added.
            this.put(e.getKey(), e.getValue());
        }
    }
    
    @Override
    public final int size()
    {
        return this.count;
    }
    
    @Override
    public final boolean containsValue(final Object value)
    {
        if(value != null)
        {
            final Object[] values = this.values;
            final int length = values.length;
            for(int i = 0; i < length; ++i)
            {
                if(value.equals(values[i]))
                {
                    return true;
                }
            }
        }
        else
        {
            for(int i = 0; i < this.values.length; ++i)
            {
                // A null value counts only in an occupied slot, since empty slots also hold null
                // values.
                if(this.values[i] == null && this.keys[i] != null)
                {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    @Override
    public final String toString()
    {
        final StringBuilder builder = new StringBuilder();
        
        builder.append('{');
        
        final Set entries = this.entrySet();
        
        for(Map.Entry e : (Set<Map.Entry>)entries)
        {
            // A length above 1 means an entry already follows the opening brace, so a separator is
            // needed.
            if(builder.length() > 1)
            {
                builder.append(", ");
            }
            
            builder.append(e.getKey());
            builder.append('=');
            builder.append(e.getValue());
        }
        
        builder.append('}');
        
        return builder.toString();
    }
}
