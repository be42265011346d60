package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

import net.minecraft.entity.Entity;
import org.junit.jupiter.api.Test;

class CollectionsTest
{
    /** Keys with few distinct hash codes, so probe chains form and removals shift entries back. */
    static final class Key
    {
        final int id;
        Key(int id) { this.id = id; }
        @Override public int hashCode() { return id % 3; }
        @Override public boolean equals(Object o) { return o instanceof Key && ((Key)o).id == id; }
    }

    @Test
    void objectHashMapGrowsRemovesWhileIteratingAndEqualsOtherMaps()
    {
        ObjectHashMap map = new ObjectHashMap();
        for (int i = 0; i < 40; i++) map.put(new Key(i), i);
        assertEquals(40, map.size());
        assertEquals(7, map.get(new Key(7)));
        for (Iterator it = map.keySet().iterator(); it.hasNext(); )
            if (((Key)it.next()).id % 2 == 0) it.remove();
        assertEquals(20, map.size());
        for (int i = 0; i < 40; i++) assertEquals(i % 2 == 1, map.containsKey(new Key(i)), "key " + i);
        Map<Object, Object> copy = new HashMap<>(map);
        assertEquals(copy, map);
        assertEquals(map, new ObjectHashMap(copy));
        assertEquals(copy.hashCode(), map.hashCode());
        int sum = 0;
        for (Object v : map.values()) sum += (Integer)v;
        assertEquals(400, sum);
        assertEquals(20, map.entrySet().size());
        assertTrue(map.entrySet().remove(new AbstractMap.SimpleEntry<>(new Key(1), 1)));
        assertNull(map.get(new Key(1)));
    }

    @Test
    void objectIntHashMapUsesCallerHashesAndRemovesThroughEntries()
    {
        ObjectIntHashMap map = new ObjectIntHashMap((byte)0);
        for (int i = 0; i < 30; i++) map.put("k" + i, i * 7, i);
        assertEquals(30, map.size());
        assertEquals(12, map.get("k12", 84));
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) if ((Integer)((ObjectIntMapEntry)it.next()).get() < 10) it.remove();
        assertEquals(20, map.size());
        assertNull(map.get("k3", 21));
        assertEquals(25, map.get("k25", 175));
    }

    @Test
    void hashSetResizesAndRemovesDuringIteration()
    {
        ObjectHashSet set = new ObjectHashSet();
        for (int i = 0; i < 50; i++) assertTrue(set.add(new Key(i)));
        assertFalse(set.add(new Key(3)));
        for (Iterator it = set.iterator(); it.hasNext(); ) if (((Key)it.next()).id >= 10) it.remove();
        assertEquals(10, set.size());
        for (int i = 0; i < 50; i++) assertEquals(i < 10, set.contains(new Key(i)));
        assertTrue(set.remove(new Key(4)));
        assertFalse(set.contains(new Key(4)));
    }

    @Test
    void intSetsTakeTheirOwnEmptyMarker()
    {
        IntHashSet set = new IntHashSet();
        for (int i = 0; i < 20; i++) assertTrue(ReflectionUtils.add(set, i));
        assertTrue(ReflectionUtils.contains(set, 0));
        List<Integer> seen = new ArrayList<>();
        for (IntIterator it = ReflectionUtils.iteratorOf(set); it.hasNext(); ) seen.add(it.nextInt());
        Collections.sort(seen);
        assertEquals(20, seen.size());
        assertEquals(19, (int)seen.get(19));
        assertTrue(ReflectionUtils.remove(set, 0));
        assertFalse(ReflectionUtils.contains(set, 0));
        assertEquals(19, set.size);
        IntHashSet one = new IntHashSet();
        ReflectionUtils.add(one, 5);
        IntIterator single = ReflectionUtils.iteratorOf(one);
        single.nextInt();
        single.remove();
        assertThrows(IllegalStateException.class, single::remove);
        assertEquals(0, one.size);

        IntKeyHashMap map = new IntKeyHashMap((byte)0);
        for (int i = 0; i < 20; i++) ReflectionUtils.put(map, i, "v" + i);
        assertEquals("v0", ReflectionUtils.get(map, 0));
        assertEquals("v5", ReflectionUtils.removeKey(map, 5));
        assertFalse(ReflectionUtils.containsKey(map, 5));
        assertEquals(19, new IntMapEntrySet(map).size());
    }

    @Test
    void linkedNodeIteratorRemovesTheNodeItSet()
    {
        InstructionList list = new InstructionList();
        InstructionNode a = new TypeInstruction(0, "a"), b = new TypeInstruction(0, "b"), c = new TypeInstruction(0, "c");
        for (InstructionNode t : new InstructionNode[] {a, b, c}) ReflectionUtils.addToTail(list, t);
        InstructionListIterator it = new InstructionListIterator(list, 0);
        it.next();
        it.set(new TypeInstruction(0, "a2"));
        it.remove();
        assertEquals(2, list.size);
        assertSame(b, list.firstInsn);
        assertSame(c, list.lastInsn);
        assertSame(b, it.next());
    }

    @Test
    void intArrayIteratorRemovesInPlace()
    {
        IntArrayList list = new IntArrayList();
        list.values = new int[] {1, 2, 3, 4};
        list.size = 4;
        for (IntArrayIterator it = (IntArrayIterator)list.iterator(); it.hasNext(); ) if (it.nextInt() % 2 == 0) it.remove();
        assertEquals(2, list.size);
        assertArrayEquals(new int[] {1, 3}, Arrays.copyOf(list.values, 2));
    }

    @Test
    void bucketStoreServesByPriorityAndKeepsOrderPastTheRing() throws InterruptedException
    {
        TieredBlockingQueue queue = new TieredBlockingQueue();
        for (int i = 0; i < 1500; i++) queue.add(i);
        queue.insert("low", 0);
        queue.insert("high", 2);
        assertEquals(1502, queue.size());
        assertEquals("high", queue.poll());
        for (int i = 0; i < 1500; i++) assertEquals(i, queue.poll());
        assertEquals("low", queue.poll());
        assertNull(queue.poll(10, TimeUnit.MILLISECONDS));

        for (int i = 0; i < 5; i++) queue.add(i);
        assertTrue(queue.remove((Object)2));
        assertEquals(Arrays.asList(0, 1, 3, 4), new ArrayList<>(Arrays.asList(queue.toArray())));
    }

    @Test
    void entityListWalksItsThreeSegmentsAndRemovesWhileIterating()
    {
        EntityList list = new EntityList();
        List<Entity> entities = new ArrayList<>();
        for (int i = 0; i < 100; i++) entities.add(new Entity(null));
        list.addAll(entities);
        assertEquals(entities, new ArrayList<>(list));
        List<Entity> kept = new ArrayList<>();
        int index = 0;
        for (Iterator it = list.iterator(); it.hasNext(); index++) {
            assertSame(entities.get(index), it.next());
            if (index % 3 == 0) it.remove(); else kept.add(entities.get(index));
        }
        assertEquals(100, index);
        assertEquals(kept, new ArrayList<>(list));
        Iterator it = list.iterator();
        assertThrows(IllegalStateException.class, it::remove);
        list.clear();
        assertFalse(list.iterator().hasNext());
        assertThrows(NoSuchElementException.class, list.iterator()::next);
    }
}
