package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import net.minecraft.entity.Entity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import org.junit.jupiter.api.Test;

class EntityDataStoreTest
{
    static class Animal extends Entity
    {
        static final DataParameter AGE = EntityDataStore.func_187226_a(Animal.class, DataSerializers.field_187192_b);
        final List<DataParameter> notified = new ArrayList<>();
        Animal() { super(null); }
        @Override public void func_184206_a(DataParameter<?> key) { notified.add(key); }
    }

    static class Cow extends Animal
    {
        static final DataParameter MILK = EntityDataStore.func_187226_a(Cow.class, DataSerializers.field_187191_a);
    }

    @Test
    void changedValuesAreDirtyUntilCollectedAndTravel() throws Exception
    {
        Cow cow = new Cow();
        assertEquals(0, Animal.AGE.func_187155_a());
        assertEquals(1, Cow.MILK.func_187155_a());
        EntityDataStore data = new EntityDataStore(cow);
        data.func_187214_a(Animal.AGE, 3);
        data.func_187214_a(Cow.MILK, (byte)0);
        assertFalse(data.func_187223_a());
        data.func_187227_b(Animal.AGE, 3);
        assertFalse(data.func_187223_a());
        data.func_187227_b(Cow.MILK, (byte)5);
        assertTrue(data.func_187223_a());
        assertEquals(Collections.singletonList(Cow.MILK), cow.notified);
        assertEquals(2, data.func_187221_b().size());
        assertFalse(data.func_187223_a());
        assertNull(data.func_187221_b());
        data.func_187227_b(Animal.AGE, 4);
        List dirty = data.func_187221_b();
        assertEquals(1, dirty.size());
        assertSame(Animal.AGE, ((net.minecraft.network.datasync.EntityDataManager.DataEntry)dirty.get(0)).func_187205_a());

        PacketBuffer wire = new PacketBuffer(16);
        data.func_187216_a(wire);
        EntityDataStore copy = new EntityDataStore(new Cow());
        copy.func_187214_a(Animal.AGE, 0);
        copy.func_187214_a(Cow.MILK, (byte)0);
        copy.func_187218_a(EntityDataStore.func_187215_b(wire));
        assertEquals(4, copy.func_187225_a(Animal.AGE));
        assertEquals((byte)5, copy.func_187225_a(Cow.MILK));
    }

    @Test
    void keysOfOtherClassesAndLateSuperclassKeysAreRefused()
    {
        Cow.MILK.func_187155_a();
        EntityDataStore data = new EntityDataStore(new Animal());
        data.func_187214_a(Animal.AGE, 1);
        assertThrows(IllegalArgumentException.class, () -> data.func_187225_a(Cow.MILK));
        assertThrows(IllegalArgumentException.class, () -> data.func_187214_a(Animal.AGE, 2));
        assertThrows(IllegalStateException.class, () -> EntityDataStore.func_187226_a(Animal.class, DataSerializers.field_187192_b));
    }
}
