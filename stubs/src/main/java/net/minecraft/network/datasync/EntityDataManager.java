// Stand-in for Minecraft's EntityDataManager: an entity's synchronised values.
package net.minecraft.network.datasync;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.entity.Entity;

public class EntityDataManager
{
    private final Entity field_187233_c;
    private final Map<Integer, DataEntry<?>> field_187234_d = new HashMap<Integer, DataEntry<?>>();

    public EntityDataManager(Entity entity)
    {
        this.field_187233_c = entity;
    }

    public <T> void func_187214_a(DataParameter<T> key, T value)
    {
        field_187234_d.put(key.func_187155_a(), new DataEntry<T>(key, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T func_187225_a(DataParameter<T> key)
    {
        return (T) field_187234_d.get(key.func_187155_a()).func_187206_b();
    }

    @SuppressWarnings("unchecked")
    public <T> void func_187227_b(DataParameter<T> key, T value)
    {
        DataEntry<T> entry = (DataEntry<T>) field_187234_d.get(key.func_187155_a());
        if (!value.equals(entry.func_187206_b()))
        {
            entry.func_187210_a(value);
            entry.func_187208_a(true);
            field_187233_c.func_184206_a(key);
        }
    }

    public static class DataEntry<T>
    {
        private final DataParameter<T> field_187211_a;
        private T field_187212_b;
        private boolean field_187213_c = true;

        public DataEntry(DataParameter<T> key, T value)
        {
            this.field_187211_a = key;
            this.field_187212_b = value;
        }

        public DataParameter<T> func_187205_a()
        {
            return field_187211_a;
        }

        public T func_187206_b()
        {
            return field_187212_b;
        }

        public void func_187210_a(T value)
        {
            this.field_187212_b = value;
        }

        public boolean func_187209_c()
        {
            return field_187213_c;
        }

        public void func_187208_a(boolean dirty)
        {
            this.field_187213_c = dirty;
        }
    }
}
