package miteren;

import java.io.PrintWriter;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import miteren.asm.ClassReader;
import miteren.asm.ClassVisitor;
import miteren.asm.ClassWriter;
import miteren.asm.ConstantDynamic;
import miteren.asm.MethodVisitor;
import miteren.asm.Label;
import miteren.asm.Opcodes;
import miteren.asm.Type;
import miteren.asm.TypeReference;
import miteren.asm.tree.AbstractInsnNode;
import miteren.asm.tree.AnnotationNode;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.FieldInsnNode;
import miteren.asm.tree.FieldNode;
import miteren.asm.tree.InsnList;
import miteren.asm.tree.InsnNode;
import miteren.asm.tree.InvokeDynamicInsnNode;
import miteren.asm.tree.LabelNode;
import miteren.asm.tree.LdcInsnNode;
import miteren.asm.tree.MethodInsnNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.MultiANewArrayInsnNode;
import miteren.asm.tree.TypeAnnotationNode;
import miteren.asm.tree.VarInsnNode;

public final class ReflectionUtils
{
    
    /** Next power of two at or above n, at least 1. */
    public static int tableSize(final int n)
    {
        return n <= 1 ? 1 : Integer.highestOneBit(n - 1) << 1;
    }
    
    /** Table length that holds expected entries below the 10/16 load factor. */
    public static int capacityFor(final int expected)
    {
        return tableSize((expected * 16 + 9) / 10);
    }
    
    /** Bits needed to tell n values apart. */
    public static int ceilLog2(final int n)
    {
        return n <= 1 ? 0 : 32 - Integer.numberOfLeadingZeros(n - 1);
    }
    
    private static int mix(final int hash)
    {
        final int h = hash * 0x9E3779B9;
        return h ^ (h >>> 16);
    }
    
    private static int probe(final Object[] keys, final int hash, final Object key)
    {
        final int mask = keys.length - 1;
        int i = mix(hash) & mask;
        while(keys[i] != null && !key.equals(keys[i]))
        {
            i = (i + 1) & mask;
        }
        return i;
    }
    
    /**
     * Backward-shift delete of slot in a linear-probing table; values and hashes are parallel
     * arrays or null, and the home slot comes from hashes when given.
     */
    private static void shift(final Object[] keys, final Object[] values, final int[] hashes, int slot)
    {
        final int mask = keys.length - 1;
        int pos = slot;
        for(;;)
        {
            pos = (pos + 1) & mask;
            final Object current = keys[pos];
            if(current == null)
            {
                keys[slot] = null;
                if(values != null)
                {
                    values[slot] = null;
                }
                return;
            }
            final int home = mix(hashes != null ? hashes[pos] : current.hashCode()) & mask;
            if(slot <= pos ? slot >= home || home > pos : slot >= home && home > pos)
            {
                keys[slot] = current;
                if(values != null)
                {
                    values[slot] = values[pos];
                }
                if(hashes != null)
                {
                    hashes[slot] = hashes[pos];
                }
                slot = pos;
            }
        }
    }
    
    private static int next(final Object[] keys, int index)
    {
        while(++index < keys.length && keys[index] == null)
        {
        }
        return index;
    }
    
    public static int findSlot(final ObjectHashMap map, final Object key)
    {
        return probe(map.keys, key.hashCode(), key);
    }
    
    public static void rehash(final ObjectHashMap map)
    {
        final Object[] keys = map.keys, values = map.values;
        map.keys = new Object[keys.length << 1];
        map.values = new Object[keys.length << 1];
        for(int i = 0; i < keys.length; ++i)
        {
            if(keys[i] != null)
            {
                final int slot = findSlot(map, keys[i]);
                map.keys[slot] = keys[i];
                map.values[slot] = values[i];
            }
        }
    }
    
    /** Empties slot (a no-op on an empty one) and returns the value it held. */
    public static Object removeSlot(final ObjectHashMap map, final int slot)
    {
        if(map.keys[slot] == null)
        {
            return null;
        }
        final Object old = map.values[slot];
        shift(map.keys, map.values, null, slot);
        --map.count;
        return old;
    }
    
    public static int indexOf(final ObjectIntHashMap map, final Object key, final int hash)
    {
        return probe(map.keys, hash, key);
    }
    
    public static int hash(final Object key, final int hash)
    {
        return key.hashCode() * 31 + hash;
    }
    
    public static void rehash(final ObjectIntHashMap map)
    {
        final Object[] keys = map.keys, values = map.values;
        final int[] hashes = map.hashes;
        map.keys = new Object[keys.length << 1];
        map.values = new Object[keys.length << 1];
        map.hashes = new int[keys.length << 1];
        for(int i = 0; i < keys.length; ++i)
        {
            if(keys[i] != null)
            {
                final int slot = indexOf(map, keys[i], hashes[i]);
                map.keys[slot] = keys[i];
                map.values[slot] = values[i];
                map.hashes[slot] = hashes[i];
            }
        }
    }
    
    public static Object removeSlot(final ObjectIntHashMap map, final int slot)
    {
        if(map.keys[slot] == null)
        {
            return null;
        }
        final Object old = map.values[slot];
        shift(map.keys, map.values, map.hashes, slot);
        --map.size;
        return old;
    }
    
    public static int findSlot(final ObjectHashSet set, final Object element)
    {
        return probe(set.elements, element.hashCode(), element);
    }
    
    public static void rehash(final ObjectHashSet set)
    {
        final Object[] elements = set.elements;
        set.elements = new Object[elements.length << 1];
        for(final Object element : elements)
        {
            if(element != null)
            {
                set.elements[findSlot(set, element)] = element;
            }
        }
    }
    
    public static void removeAt(final ObjectHashSet set, final int slot)
    {
        shift(set.elements, null, null, slot);
        --set.size;
    }
    
    public static void advance(final ObjectHashMapIterator iterator)
    {
        iterator.nextIndex = next(iterator.owner.keys, iterator.currentIndex);
    }
    
    /** Moves to the next entry; throws at the end. */
    public static void checkNext(final ObjectHashMapIterator iterator)
    {
        if(iterator.nextIndex == -1)
        {
            advance(iterator);
        }
        if(iterator.nextIndex >= iterator.owner.keys.length)
        {
            throw new java.util.NoSuchElementException("no additional elements to fetch");
        }
        iterator.currentIndex = iterator.nextIndex;
        iterator.nextIndex = -1;
    }
    
    public static void findNext(final AbstractEntryIterator iterator)
    {
        iterator.nextIndex = next(iterator.map.keys, iterator.currentIndex);
    }
    
    public static void nextEntry(final AbstractEntryIterator iterator)
    {
        if(iterator.nextIndex == -1)
        {
            findNext(iterator);
        }
        if(iterator.nextIndex >= iterator.map.keys.length)
        {
            throw new java.util.NoSuchElementException("no additional elements to fetch");
        }
        iterator.currentIndex = iterator.nextIndex;
        iterator.nextIndex = -1;
    }
    
    public static void advance(final SlotIterator iterator)
    {
        iterator.nextIndex = next(iterator.owner.keys, iterator.lastIndex);
    }
    
    public static void advance(final BaseIterator iterator)
    {
        iterator.nextIndex = next(iterator.container.elements, iterator.index);
    }
    
    public static void advance(final ObjectHashSetSlotIterator iterator)
    {
        iterator.nextIndex = next(iterator.array.elements, iterator.index);
    }
    
    private static int probe(final int[] keys, final int empty, final int key)
    {
        final int mask = keys.length - 1;
        int i = mix(key) & mask;
        while(keys[i] != empty && keys[i] != key)
        {
            i = (i + 1) & mask;
        }
        return i;
    }
    
    /** The empty marker to use once key is stored: a fresh one, written over every free slot, when key is the current one. */
    private static int freeMarker(final int[] keys, final int empty, final int key, final java.util.Random random)
    {
        if(key != empty)
        {
            return empty;
        }
        int marker;
        do
        {
            marker = random.nextInt();
        }
        while(marker == empty || keys[probe(keys, empty, marker)] == marker);
        for(int i = 0; i < keys.length; ++i)
        {
            if(keys[i] == empty)
            {
                keys[i] = marker;
            }
        }
        return marker;
    }
    
    private static int[] grow(final int[] keys, final Object[] values, final Object[] newValues, final int empty)
    {
        final int[] grown = new int[keys.length << 1];
        if(empty != 0)
        {
            java.util.Arrays.fill(grown, empty);
        }
        for(int i = 0; i < keys.length; ++i)
        {
            if(keys[i] != empty)
            {
                final int slot = probe(grown, empty, keys[i]);
                grown[slot] = keys[i];
                if(values != null)
                {
                    newValues[slot] = values[i];
                }
            }
        }
        return grown;
    }
    
    private static void shift(final int[] keys, final Object[] values, final int empty, int slot)
    {
        final int mask = keys.length - 1;
        int pos = slot;
        for(;;)
        {
            pos = (pos + 1) & mask;
            final int current = keys[pos];
            if(current == empty)
            {
                keys[slot] = empty;
                if(values != null)
                {
                    values[slot] = null;
                }
                return;
            }
            final int home = mix(current) & mask;
            if(slot <= pos ? slot >= home || home > pos : slot >= home && home > pos)
            {
                keys[slot] = current;
                if(values != null)
                {
                    values[slot] = values[pos];
                }
                slot = pos;
            }
        }
    }
    
    /** Adds value to the set; true if it was absent. */
    public static boolean add(final IntHashSet set, final int value)
    {
        set.emptyValue = freeMarker(set.buckets, set.emptyValue, value, IntHashSet.RANDOM);
        final int slot = probe(set.buckets, set.emptyValue, value);
        if(set.buckets[slot] == value)
        {
            return false;
        }
        set.buckets[slot] = value;
        if(++set.size > set.buckets.length * 10 / 16)
        {
            set.buckets = grow(set.buckets, null, null, set.emptyValue);
        }
        return true;
    }
    
    public static boolean contains(final IntHashSet set, final int value)
    {
        return value != set.emptyValue && set.buckets[probe(set.buckets, set.emptyValue, value)] == value;
    }
    
    /** Removes value from the set; true if it was present. */
    public static boolean remove(final IntHashSet set, final int value)
    {
        if(!contains(set, value))
        {
            return false;
        }
        clearSlot(set, probe(set.buckets, set.emptyValue, value));
        return true;
    }
    
    public static void clearSlot(final IntHashSet set, final int slot)
    {
        shift(set.buckets, null, set.emptyValue, slot);
        --set.size;
    }
    
    public static void advanceToValid(final IntHashSetIterator iterator)
    {
        final int[] buckets = iterator.set.buckets;
        int index = iterator.lastReturned;
        while(++index < buckets.length && buckets[index] == iterator.set.emptyValue)
        {
        }
        iterator.nextIndex = index;
    }
    
    public static IntIterator iteratorOf(final IntHashSet set)
    {
        return new IntHashSetIterator(set);
    }
    
    public static Object get(final IntKeyHashMap map, final int key)
    {
        final int slot = probe(map.keys, map.emptyKey, key);
        return key == map.emptyKey ? null : map.values[slot];
    }
    
    public static boolean containsKey(final IntKeyHashMap map, final int key)
    {
        return key != map.emptyKey && map.keys[probe(map.keys, map.emptyKey, key)] == key;
    }
    
    /** Maps key to value; returns the previous value. */
    public static Object put(final IntKeyHashMap map, final int key, final Object value)
    {
        map.emptyKey = freeMarker(map.keys, map.emptyKey, key, IntKeyHashMap.random);
        final int slot = probe(map.keys, map.emptyKey, key);
        if(map.keys[slot] == key)
        {
            final Object old = map.values[slot];
            map.values[slot] = value;
            return old;
        }
        map.keys[slot] = key;
        map.values[slot] = value;
        if(++map.size > map.keys.length * 10 / 16)
        {
            final Object[] values = new Object[map.keys.length << 1];
            map.keys = grow(map.keys, map.values, values, map.emptyKey);
            map.values = values;
        }
        return null;
    }
    
    public static void removeAt(final IntKeyHashMap map, final int slot)
    {
        shift(map.keys, map.values, map.emptyKey, slot);
        --map.size;
    }
    
    /** Removes key; returns its value. */
    public static Object removeKey(final IntKeyHashMap map, final int key)
    {
        if(!containsKey(map, key))
        {
            return null;
        }
        final int slot = probe(map.keys, map.emptyKey, key);
        final Object old = map.values[slot];
        removeAt(map, slot);
        return old;
    }
    
    public static void clearMap(final IntKeyHashMap map)
    {
        java.util.Arrays.fill(map.keys, map.emptyKey);
        java.util.Arrays.fill(map.values, null);
        map.size = 0;
    }
    
    public static void advance(final ArrayIterator iterator)
    {
        final int[] hashes = iterator.owner.keys;
        int index = iterator.index;
        while(++index < hashes.length && hashes[index] == iterator.owner.emptyKey)
        {
        }
        iterator.cursor = index;
    }
    
    /** Waits on monitor until notified or deadline; true once the deadline has passed. */
    public static boolean awaitUntil(final Object monitor, final long deadlineNanos) throws InterruptedException
    {
        final long remaining = deadlineNanos - System.nanoTime();
        if(remaining <= 0)
        {
            return true;
        }
        java.util.concurrent.TimeUnit.NANOSECONDS.timedWait(monitor, remaining);
        return false;
    }
    
    private static final java.util.Set<String> disabledQuirks = java.util.concurrent.ConcurrentHashMap.newKeySet();
    
    public static void disableQuirk(final String name)
    {
        disabledQuirks.add(name);
    }
    
    public static boolean isQuirkDisabled(final String quirk)
    {
        return disabledQuirks.contains(quirk);
    }
    
    public static void register(final Class<? extends java.lang.annotation.Annotation> type, final AnnotationMatcher matcher)
    {
        TypeRegistry.identityRegistry.put(type, matcher);
    }
    
    /** Parses a bundled ini resource; a missing resource is an IOException. */
    public static IniSection loadResource(final ClassLoader loader, final String name) throws java.io.IOException, LineException
    {
        final java.io.InputStream in = loader.getResourceAsStream(name);
        if (in == null)
            throw new java.io.FileNotFoundException(name);
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)))
        {
            return parseIni(reader);
        }
    }
    
    public static IniSection load(final java.nio.file.Path path) throws java.io.IOException, LineException
    {
        try (java.io.BufferedReader reader = java.nio.file.Files.newBufferedReader(path, java.nio.charset.StandardCharsets.UTF_8))
        {
            return parseIni(reader);
        }
    }
    
    /**
     * Root entries come before the first "[section]"; sections hold "key = value" entries.
     * Blank lines and lines starting with '#' or ';' are skipped.
     */
    private static IniSection parseIni(final java.io.BufferedReader reader) throws java.io.IOException, LineException
    {
        final IniSection root = new IniSection();
        IniSection section = root;
        String line;
        for (int lineNo = 1; (line = reader.readLine()) != null; lineNo++)
        {
            line = line.trim();
            if (line.isEmpty() || line.charAt(0) == '#' || line.charAt(0) == ';')
                continue;
            if (line.charAt(0) == '[')
            {
                if (line.charAt(line.length() - 1) != ']')
                    throw new LineException(lineNo, "missing ']' in section header: " + line);
                root.sections.add(section = new IniSection(line.substring(1, line.length() - 1).trim()));
                section.line = lineNo;
            } else
            {
                final int eq = line.indexOf('=');
                if (eq <= 0)
                    throw new LineException(lineNo, "expected \"key = value\" or \"[section]\": " + line);
                section.entries.add(new java.util.AbstractMap.SimpleEntry<>(line.substring(0, eq).trim(), line.substring(eq + 1).trim()));
            }
        }
        return root;
    }
    
    public static void save(final IniSection tree, final java.nio.file.Path path) throws java.io.IOException
    {
        final StringBuilder out = new StringBuilder();
        final String nl = System.lineSeparator();
        appendEntries(out, tree, nl);
        for (final Object o : tree.sections)
        {
            if (out.length() > 0)
                out.append(nl);
            appendEntries(out.append('[').append(((IniSection) o).name).append(']').append(nl), (IniSection) o, nl);
        }
        java.nio.file.Files.write(path, out.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
    
    private static void appendEntries(final StringBuilder out, final IniSection node, final String nl)
    {
        for (final Object o : node.entries)
        {
            final String value = (String) ((java.util.Map.Entry) o).getValue();
            out.append(((java.util.Map.Entry) o).getKey()).append(value.isEmpty() ? " =" : " = ").append(value).append(nl);
        }
    }
    
    /** Sets each @ConfigKey field of target that the node holds; absent keys keep their value. */
    public static void readInto(final IniSection node, final Object target)
    {
        for (final java.lang.reflect.Field field : target.getClass().getFields())
        {
            if (field.getAnnotation(ConfigKey.class) == null)
                continue;
            try
            {
                final Object current = field.get(target);
                final Object value = resolveValue(node, current, field.getGenericType(), field);
                if (value != current)
                    field.set(target, value);
            } catch (final IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }
    
    /**
     * The value of field's key in node: a section read into the current object or map, or an entry
     * converted and checked against the field's constraint annotations.
     */
    public static Object resolveValue(final IniSection node, final Object current, final java.lang.reflect.Type type, final java.lang.reflect.Field field)
    {
        final String key = field.getAnnotation(ConfigKey.class).name();
        final Class<?> raw = (Class<?>) (type instanceof java.lang.reflect.ParameterizedType ? ((java.lang.reflect.ParameterizedType) type).getRawType() : type);
        if (!isConfigValue(raw))
        {
            final IniSection section = findSection(node, key, false);
            if (section != null && java.util.Map.class.isAssignableFrom(raw))
            {
                final java.util.Map map = (java.util.Map) current;
                final Class<?> valueType = (Class<?>) ((java.lang.reflect.ParameterizedType) type).getActualTypeArguments()[1];
                map.clear();
                for (final Object o : section.entries)
                {
                    final java.util.Map.Entry entry = (java.util.Map.Entry) o;
                    map.put(entry.getKey(), parseConfigValue((String) entry.getValue(), valueType, section.name + "." + entry.getKey()));
                }
            } else if (section != null)
                readInto(section, current);
            return current;
        }
        final java.util.Map.Entry entry = findEntry(node, key);
        if (entry == null)
            return current;
        final String where = node.name == null ? key : node.name + "." + key;
        final Object value = parseConfigValue((String) entry.getValue(), raw, where);
        for (final java.lang.annotation.Annotation a : field.getAnnotations())
        {
            final AnnotationMatcher matcher = (AnnotationMatcher) TypeRegistry.identityRegistry.get(a.annotationType());
            if (matcher != null && !matcher.matches(a, value))
                throw new IllegalArgumentException("config value " + where + " = " + entry.getValue() + " is out of range");
        }
        return value;
    }
    
    private static boolean isConfigValue(final Class<?> type)
    {
        return type.isPrimitive() || type.isEnum() || type == String.class || type == Boolean.class || Number.class.isAssignableFrom(type)
                || type == java.util.List.class || TypeRegistry.registry.containsKey(type);
    }
    
    private static Object parseConfigValue(final String text, final Class<?> type, final String where)
    {
        try
        {
            final TextCodec codec = (TextCodec) TypeRegistry.registry.get(type);
            if (codec != null)
                return codec.fromCharSequence(text);
            if (type == String.class)
                return text;
            if (type == boolean.class || type == Boolean.class)
            {
                if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
                    throw new IllegalArgumentException("not true or false");
                return Boolean.valueOf(text);
            }
            if (type == int.class || type == Integer.class)
                return Integer.valueOf(text);
            if (type == long.class || type == Long.class)
                return Long.valueOf(text);
            if (type == float.class || type == Float.class)
                return Float.valueOf(text);
            if (type == double.class || type == Double.class)
                return Double.valueOf(text);
            if (type.isEnum())
                return Enum.valueOf((Class) type, text);
            final java.util.List<String> list = new java.util.ArrayList<>();
            for (final String item : text.split(","))
                if (!item.trim().isEmpty())
                    list.add(item.trim());
            return list;
        } catch (final IllegalArgumentException e)
        {
            throw new IllegalArgumentException("invalid config value " + where + " = " + text, e);
        }
    }
    
    /** Writes each @ConfigKey field of cfg into tree, adding the sections and entries it lacks. */
    public static void writeFrom(final Object cfg, final Class<?> type, final IniSection tree) throws ReflectiveOperationException
    {
        for (final java.lang.reflect.Field field : type.getFields())
        {
            final ConfigKey key = field.getAnnotation(ConfigKey.class);
            if (key == null)
                continue;
            final Object value = field.get(cfg);
            if (java.util.Map.class.isAssignableFrom(field.getType()))
            {
                final IniSection section = findSection(tree, key.name(), true);
                section.entries.clear();
                for (final Object o : ((java.util.Map) value).entrySet())
                    section.entries.add(new java.util.AbstractMap.SimpleEntry<>(((java.util.Map.Entry) o).getKey(), toConfigText(((java.util.Map.Entry) o).getValue())));
            } else if (!isConfigValue(field.getType()))
                writeFrom(value, field.getType(), findSection(tree, key.name(), true));
            else
            {
                final java.util.Map.Entry entry = findEntry(tree, key.name());
                if (entry != null)
                    entry.setValue(toConfigText(value));
                else
                    tree.entries.add(new java.util.AbstractMap.SimpleEntry<>(key.name(), toConfigText(value)));
            }
        }
    }
    
    private static String toConfigText(final Object value)
    {
        if (value == null)
            return "";
        final TextCodec codec = (TextCodec) TypeRegistry.registry.get(value.getClass());
        if (codec != null)
            return codec.toCharSequence(value).toString();
        if (value instanceof java.util.List)
            return String.join(", ", (java.util.List<String>) value);
        return String.valueOf(value);
    }
    
    private static IniSection findSection(final IniSection tree, final String name, final boolean create)
    {
        for (final Object o : tree.sections)
            if (name.equals(((IniSection) o).name))
                return (IniSection) o;
        if (!create)
            return null;
        final IniSection section = new IniSection(name);
        tree.sections.add(section);
        return section;
    }
    
    private static java.util.Map.Entry findEntry(final IniSection node, final String key)
    {
        for (final Object o : node.entries)
            if (key.equals(((java.util.Map.Entry) o).getKey()))
                return (java.util.Map.Entry) o;
        return null;
    }
    
    /** True when a is less severe than b (LogLevel runs from ERROR to TRACE). */
    public static boolean isLessSevere(final LogLevel a, final LogLevel b)
    {
        return a.ordinal() > b.ordinal();
    }
    
    private static void log(final LogLevel level, final UpdateLogger logger, final String message, final Object[] args, final Throwable thrown)
    {
        final LogAppender appender = Logging.logger;
        if (appender.isEnabled(level))
            appender.append(System.currentTimeMillis(), level, logger, args == null ? message : String.format(message, args), null, thrown);
    }
    
    public static void log(final LogLevel level, final UpdateLogger logger, final String message, final Throwable thrown)
    {
        log(level, logger, message, null, thrown);
    }
    
    public static void log(final UpdateLogger logger, final String message)
    {
        log(LogLevel.INFO, logger, message, null, null);
    }
    
    public static void log(final UpdateLogger logger, final String format, final Object[] args)
    {
        log(LogLevel.INFO, logger, format, args, null);
    }
    
    public static void log(final UpdateLogger logger, final String message, final Throwable thrown)
    {
        log(LogLevel.WARN, logger, message, null, thrown);
    }
    
    public static void logFormatted(final UpdateLogger logger, final String format, final Object... args)
    {
        log(LogLevel.WARN, logger, format, args, null);
    }
    
    public static void logMessage(final UpdateLogger logger, final String message)
    {
        log(LogLevel.WARN, logger, message, null, null);
    }
    
    public static void logError(final UpdateLogger logger, final String message)
    {
        log(LogLevel.ERROR, logger, message, null, null);
    }
    
    public static void logError(final UpdateLogger logger, final String message, final Throwable thrown)
    {
        log(LogLevel.ERROR, logger, message, null, thrown);
    }
    
    public static ClassNode readContext(final ByteBuffer bytes)
    {
        final ClassNode context = new ClassNode();
        new ClassReader(toBytes(bytes)).accept(context, 0);
        return context;
    }
    
    /** The remaining bytes of buffer, leaving its position where it is. */
    public static byte[] toBytes(final ByteBuffer buffer)
    {
        final byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }
    
    private static ByteBuffer toBuffer(final byte[] bytes, final ByteBuffer original)
    {
        if(original == null || !original.isDirect())
        {
            return ByteBuffer.wrap(bytes);
        }
        final ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes).flip();
        return buffer;
    }
    
    /**
     * Rewrites each method of the class named in names so that its body hands its arguments (not
     * the receiver) to the static method of the same name and result in ReflectionUtils.
     */
    public static ByteBuffer redirectMethods(final ByteBuffer original, final String[] names)
    {
        final ClassReader reader = new ClassReader(toBytes(original));
        final ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        final List<String> redirected = Arrays.asList(names);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer)
        {
            @Override
            public MethodVisitor visitMethod(final int access, final String name, final String desc, final String signature, final String[] exceptions)
            {
                final MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
                if(!redirected.contains(name) || (access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE)) != 0)
                {
                    return mv;
                }
                mv.visitCode();
                int slot = (access & Opcodes.ACC_STATIC) != 0 ? 0 : 1;
                for(final Type argument : Type.getArgumentTypes(desc))
                {
                    mv.visitVarInsn(argument.getOpcode(Opcodes.ILOAD), slot);
                    slot += argument.getSize();
                }
                mv.visitMethodInsn(Opcodes.INVOKESTATIC, "miteren/ReflectionUtils", name, desc, false);
                mv.visitInsn(Type.getReturnType(desc).getOpcode(Opcodes.IRETURN));
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                return null;
            }
        }, 0);
        return toBuffer(writer.toByteArray(), original);
    }
    
    public static MethodNode findMethod(final ClassNode context, final String name)
    {
        for(final MethodNode method : context.methods)
        {
            if(method.name.equals(name))
            {
                return method;
            }
        }
        return null;
    }
    
    public static FieldNode findField(final ClassNode context, final String name)
    {
        for(final FieldNode field : context.fields)
        {
            if(field.name.equals(name))
            {
                return field;
            }
        }
        return null;
    }
    
    public static ListIterator<AbstractInsnNode> iteratorAt(final InsnList instructions, final int index)
    {
        return instructions.iterator(index);
    }
    
    public static void appendInsn(final InsnList instructions, final AbstractInsnNode insn)
    {
        instructions.add(insn);
    }
    
    public static void prependInsn(final InsnList instructions, final AbstractInsnNode insn)
    {
        instructions.insert(insn);
    }
    
    public static void insert(final InsnList instructions, final AbstractInsnNode at, final AbstractInsnNode insn)
    {
        instructions.insertBefore(at, insn);
    }
    
    /** Puts code right before at (and empties code). */
    public static void insert(final InsnList instructions, final AbstractInsnNode at, final InsnList code)
    {
        instructions.insertBefore(at, code);
    }
    
    public static void clearInstructions(final InsnList instructions)
    {
        instructions.clear();
    }
    
    /** Empties the body with everything that points into it. */
    public static void stripBody(final MethodNode method)
    {
        method.instructions.clear();
        method.tryCatchBlocks.clear();
        method.localVariables = null;
        method.visibleLocalVariableAnnotations = null;
        method.invisibleLocalVariableAnnotations = null;
    }
    
    /** A copy of code whose labels are fresh ones, so it can go into a list beside code. */
    public static InsnList copy(final InsnList code)
    {
        final Map<LabelNode, LabelNode> labels = new HashMap<>();
        for(AbstractInsnNode insn = code.getFirst(); insn != null; insn = insn.getNext())
        {
            if(insn instanceof LabelNode)
            {
                labels.put((LabelNode)insn, new LabelNode());
            }
        }
        final InsnList copy = new InsnList();
        for(AbstractInsnNode insn = code.getFirst(); insn != null; insn = insn.getNext())
        {
            copy.add(insn.clone(labels));
        }
        return copy;
    }
    
    /** INVOKESTATIC of "owner/name" with desc. */
    public static MethodInsnNode createStaticCall(final String ownerAndName, final String desc)
    {
        final int slash = ownerAndName.lastIndexOf('/');
        return new MethodInsnNode(Opcodes.INVOKESTATIC, ownerAndName.substring(0, slash), ownerAndName.substring(slash + 1), desc, false);
    }
    
    /** The classes whose public static final fields are object holders without an annotation. */
    public static boolean isHolderClass(final String internalName)
    {
        return "net/minecraft/init/Items".equals(internalName) || "net/minecraft/init/Blocks".equals(internalName);
    }
    
    public static boolean hasHolderAnnotation(final List<AnnotationNode> annotations)
    {
        if(annotations != null)
        {
            for(final AnnotationNode annotation : annotations)
            {
                if("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;".equals(annotation.desc))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static boolean isReturn(final int opcode)
    {
        return opcode >= Opcodes.IRETURN && opcode <= Opcodes.RETURN;
    }
    
    public static List<String> argumentTypes(final String methodDesc)
    {
        final List<String> types = new ArrayList<>();
        for(final Type type : Type.getArgumentTypes(methodDesc))
        {
            types.add(type.getDescriptor());
        }
        return types;
    }
    
    public static int sizeOf(final String desc)
    {
        return Type.getType(desc).getSize();
    }
    
    public static int loadOpcode(final String desc)
    {
        return Type.getType(desc).getOpcode(Opcodes.ILOAD);
    }
    
    public static String returnType(final String methodDesc)
    {
        return Type.getReturnType(methodDesc).getDescriptor();
    }
    
    public static InsnNode returnInsn(final String returnDesc)
    {
        return new InsnNode(Type.getType(returnDesc).getOpcode(Opcodes.IRETURN));
    }
    
    /** Pushes the zero value of a non-void type. */
    public static InsnNode defaultValueInsn(final String desc)
    {
        switch(Type.getType(desc).getSort())
        {
            case Type.LONG:
                return new InsnNode(Opcodes.LCONST_0);
            case Type.FLOAT:
                return new InsnNode(Opcodes.FCONST_0);
            case Type.DOUBLE:
                return new InsnNode(Opcodes.DCONST_0);
            case Type.OBJECT:
            case Type.ARRAY:
                return new InsnNode(Opcodes.ACONST_NULL);
            default:
                return new InsnNode(Opcodes.ICONST_0);
        }
    }
    
    // Stack words popped and pushed by the opcodes of fixed effect, one digit each, from opcode 0.
    private static final String STACK_POPS = "000000000000000000---00000--------------------2222222212121--------------------343433331212323422424242424242424242412122323232424240111222111222111422441111112222222200011121210---------011111111--11";
    private static final String STACK_PUSHES = "011111111221112211---12121--------------------1212111100000--------------------000000000023445621212121212121212121212121212121212120212112122121111111110000000000000001000000000---------111101100--00";
    
    /** Stack words an instruction pops (x) and pushes (y); a method call's x counts its receiver. */
    public static IntPair stackEffect(final AbstractInsnNode insn)
    {
        final int opcode = insn.getOpcode();
        if(opcode < 0)
        {
            return new IntPair(0, 0);
        }
        switch(opcode)
        {
            case Opcodes.LDC:
            {
                final Object value = ((LdcInsnNode)insn).cst;
                final boolean wide = value instanceof Long || value instanceof Double
                    || (value instanceof ConstantDynamic && ((ConstantDynamic)value).getSize() == 2);
                return new IntPair(0, wide ? 2 : 1);
            }
            case Opcodes.GETSTATIC:
            case Opcodes.PUTSTATIC:
            case Opcodes.GETFIELD:
            case Opcodes.PUTFIELD:
            {
                final int size = Type.getType(((FieldInsnNode)insn).desc).getSize();
                final int receiver = opcode >= Opcodes.GETFIELD ? 1 : 0;
                return (opcode & 1) == 0 ? new IntPair(receiver, size) : new IntPair(receiver + size, 0);
            }
            case Opcodes.INVOKEVIRTUAL:
            case Opcodes.INVOKESPECIAL:
            case Opcodes.INVOKESTATIC:
            case Opcodes.INVOKEINTERFACE:
            case Opcodes.INVOKEDYNAMIC:
            {
                final String desc = insn instanceof MethodInsnNode ? ((MethodInsnNode)insn).desc : ((InvokeDynamicInsnNode)insn).desc;
                final int sizes = Type.getArgumentsAndReturnSizes(desc);
                final int receiver = opcode == Opcodes.INVOKESTATIC || opcode == Opcodes.INVOKEDYNAMIC ? 0 : 1;
                return new IntPair((sizes >> 2) - 1 + receiver, sizes & 3);
            }
            case Opcodes.MULTIANEWARRAY:
                return new IntPair(((MultiANewArrayInsnNode)insn).dims, 1);
            default:
                return new IntPair(STACK_POPS.charAt(opcode) - '0', STACK_PUSHES.charAt(opcode) - '0');
        }
    }

    /** v rounded up to a multiple of alignment. */
    public static int roundUp(final int v, final int alignment)
    {
        return (v + alignment - 1) / alignment * alignment;
    }
    
    /** Declared method of owner or a superclass, made accessible; null when there is none. */
    public static java.lang.reflect.Method findMethod(final Class<?> owner, final String name, final Class<?>[] params)
    {
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            try {
                final java.lang.reflect.Method method = c.getDeclaredMethod(name, params);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }
    
    /** Invokes the method; what it throws is rethrown unchecked. */
    public static Object invokeMethod(final java.lang.reflect.Method method, final Object target, final Object[] args)
    {
        try {
            return method.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            final Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * The patch-table key of a class or member name: the name itself. The hidden 40-character keys
     * in the patch classes match no name here.
     */
    public static String toInternal(final String name)
    {
        return name;
    }
    
    /** The tasks stored under key; create makes an empty list when there is none. */
    @SuppressWarnings("unchecked")
    public static List<Task> getTasks(final ClassTaskTable holder, final String key, final boolean create)
    {
        List<Task> tasks = (List<Task>)holder.backing.get(key);
        if(tasks == null && create)
        {
            holder.backing.put(key, tasks = new ArrayList<>());
        }
        return tasks;
    }
    
    public static boolean isCountMet(final int count, final int min)
    {
        return count >= min;
    }
    
    /** A reader of the class with that internal name, found through the launcher's class loader, or null. */
    public static ClassReader loadClassReader(final String internalName)
    {
        ClassLoader loader = miteren.launch.LaunchHelper.getClassLoader();
        if(loader == null)
        {
            loader = ReflectionUtils.class.getClassLoader();
        }
        try(final java.io.InputStream in = loader.getResourceAsStream(internalName + ".class"))
        {
            return in == null ? null : new ClassReader(in);
        }
        catch(final java.io.IOException e)
        {
            return null;
        }
    }
    
    /**
     * The call of hook ("owner/name") with this (unless isStatic or the method is static) and the
     * method's arguments; in REPLACE mode the hook returns the method's type and its result is
     * returned. Frames are computed when the class is written, and the code leaves any value being
     * returned where it is.
     */
    public static InsnList buildHookCall(final ClassNode context, final MethodNode method, final String hook, final int mode, final boolean isStatic, final boolean frames, final boolean atReturn)
    {
        final InsnList code = new InsnList();
        final StringBuilder desc = new StringBuilder("(");
        final boolean hasThis = (method.access & Opcodes.ACC_STATIC) == 0;
        if(hasThis && !isStatic)
        {
            code.add(new VarInsnNode(Opcodes.ALOAD, 0));
            desc.append('L').append(context.name).append(';');
        }
        int slot = hasThis ? 1 : 0;
        for(final Type argument : Type.getArgumentTypes(method.desc))
        {
            code.add(new VarInsnNode(argument.getOpcode(Opcodes.ILOAD), slot));
            slot += argument.getSize();
            desc.append(argument.getDescriptor());
        }
        final Type result = mode == InjectMode.REPLACE ? Type.getReturnType(method.desc) : Type.VOID_TYPE;
        code.add(createStaticCall(hook, desc.append(')').append(result.getDescriptor()).toString()));
        if(mode == InjectMode.REPLACE)
        {
            code.add(new InsnNode(result.getOpcode(Opcodes.IRETURN)));
        }
        return code;
    }
    
    public static void bindTarget(final AnnotationNode annotation, final miteren.asm.AnnotationVisitor visitor)
    {
        if(visitor != null)
        {
            annotation.accept(visitor);
        }
    }
    
    /** Sets the field name of owner (found through findField) on instance, whatever its access. */
    public static void replaceField(final Class<?> owner, final String name, final Object instance, final Object value)
    {
        try
        {
            findField(owner, name, true).set(instance, value);
        }
        catch(IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Reads SRG lines: "CL: a b" puts a to b in classes, "FD: o/n o2/n2" puts "o/n" to n2 in
     * fields, "MD: o/n d o2/n2 d2" puts "o/n" + d to n2 in methods (without d unless
     * methodKeyWithDesc, and the full "o2/n2" unless nameOnly). Other lines are skipped.
     */
    public static void parseMappings(final java.io.InputStream in, final Map classes, final Map methods, final Map fields, final boolean methodKeyWithDesc, final boolean nameOnly) throws java.io.IOException
    {
        final java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8));
        String line;
        while((line = reader.readLine()) != null)
        {
            final String[] parts = line.trim().split(" ");
            if(parts[0].equals("CL:") && parts.length >= 3 && classes != null)
            {
                classes.put(parts[1], parts[2]);
            }
            else if(parts[0].equals("FD:") && parts.length >= 3)
            {
                fields.put(parts[1], nameOnly ? parts[2].substring(parts[2].lastIndexOf('/') + 1) : parts[2]);
            }
            else if(parts[0].equals("MD:") && parts.length >= 5)
            {
                methods.put(methodKeyWithDesc ? parts[1] + parts[2] : parts[1], nameOnly ? parts[3].substring(parts[3].lastIndexOf('/') + 1) : parts[3]);
            }
        }
    }
    
    /** The folder or jar that c was loaded from, or null. */
    public static java.nio.file.Path locateJar(final Class<?> c)
    {
        try
        {
            final java.security.CodeSource source = c.getProtectionDomain().getCodeSource();
            return source == null || source.getLocation() == null ? null : java.nio.file.Paths.get(source.getLocation().toURI());
        }
        catch(java.net.URISyntaxException | RuntimeException e)
        {
            return null;
        }
    }
    
    /** The comment of the zip file's end of central directory record, or null. */
    public static byte[] readBytes(final java.io.File zip)
    {
        final long size = zip.length();
        final byte[] tail = readRange(zip, Math.max(0L, size - 65557L), (int)Math.min(size, 65557L));
        if(tail != null)
        {
            for(int i = tail.length - 22; i >= 0; i--)
            {
                final int length = (tail[i + 20] & 0xFF) | (tail[i + 21] & 0xFF) << 8;
                if(tail[i] == 0x50 && tail[i + 1] == 0x4B && tail[i + 2] == 5 && tail[i + 3] == 6 && i + 22 + length == tail.length)
                {
                    return Arrays.copyOfRange(tail, i + 22, tail.length);
                }
            }
        }
        return null;
    }
    
    /** The whole file, or null. */
    public static byte[] readBytes(final java.nio.file.Path path, final Object unused)
    {
        try
        {
            return java.nio.file.Files.readAllBytes(path);
        }
        catch(java.io.IOException e)
        {
            return null;
        }
    }
    
    /** length bytes of file from offset, or null. */
    public static byte[] readRange(final java.io.File file, final long offset, final int length)
    {
        try(java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r"))
        {
            final byte[] bytes = new byte[length];
            in.seek(offset);
            in.readFully(bytes);
            return bytes;
        }
        catch(java.io.IOException e)
        {
            return null;
        }
    }
    
    /** The signature written in Base64, or null. */
    public static byte[] parseSignature(final byte[] text)
    {
        try
        {
            return java.util.Base64.getDecoder().decode(new String(text, java.nio.charset.StandardCharsets.US_ASCII).trim());
        }
        catch(IllegalArgumentException e)
        {
            return null;
        }
    }
    
    /** Whether signature has the size of an Ed25519 signature. */
    public static boolean isValidSignature(final byte[] signature)
    {
        return signature.length == 64;
    }
    
    /**
     * Ed25519 check of signature over data with the raw 32-byte public key; false where the JVM has no Ed25519, and for a
     * key of small order (y = 1, -1, 0 or a root of d*y^4 + 2*y^2 - 1), under which forged signatures pass.
     */
    public static boolean verifySignature(final byte[] data, final byte[] signature, final byte[] key)
    {
        final BigInteger p = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
        final byte[] bigEndian = new byte[32];
        for(int i = 0; i < 32; i++)
        {
            bigEndian[i] = key[31 - i];
        }
        bigEndian[0] &= 0x7F;
        final BigInteger y = new BigInteger(1, bigEndian), y2 = y.multiply(y);
        final BigInteger d = BigInteger.valueOf(-121665).multiply(BigInteger.valueOf(121666).modInverse(p));
        if(y.multiply(y2.subtract(BigInteger.ONE)).multiply(d.multiply(y2).multiply(y2).add(y2.shiftLeft(1)).subtract(BigInteger.ONE)).mod(p).signum() == 0)
        {
            return false;
        }
        try
        {
            final byte[] encoded = new byte[44];
            System.arraycopy(new byte[]{0x30, 0x2A, 0x30, 0x05, 0x06, 0x03, 0x2B, 0x65, 0x70, 0x03, 0x21, 0x00}, 0, encoded, 0, 12);
            System.arraycopy(key, 0, encoded, 12, 32);
            final java.security.Signature verifier = java.security.Signature.getInstance("Ed25519");
            verifier.initVerify(java.security.KeyFactory.getInstance("Ed25519").generatePublic(new java.security.spec.X509EncodedKeySpec(encoded)));
            verifier.update(data);
            return verifier.verify(signature);
        }
        catch(java.security.GeneralSecurityException e)
        {
            return false;
        }
    }
    
    /** The error that stops the game; the caller throws it. */
    public static RuntimeException fatal(final String message)
    {
        return new IllegalStateException(message);
    }
    
    /** copy with insn's type annotation lists (of TypeAnnotationNode), copied. */
    public static <T extends InstructionNode> T cloneAnnotations(final T copy, final InstructionNode insn)
    {
        if(insn.visibleTypeAnnotations != null)
        {
            copy.visibleTypeAnnotations = new ArrayList(insn.visibleTypeAnnotations);
        }
        if(insn.invisibleTypeAnnotations != null)
        {
            copy.invisibleTypeAnnotations = new ArrayList(insn.invisibleTypeAnnotations);
        }
        return copy;
    }
    
    /** Visits the instruction's visible and invisible type annotations. */
    public static void acceptAnnotations(final InstructionNode insn, final MethodVisitor methodVisitor)
    {
        for(int i = 0; i < 2; ++i)
        {
            final List annotations = i == 0 ? insn.visibleTypeAnnotations : insn.invisibleTypeAnnotations;
            if(annotations != null)
            {
                for(final Object entry : annotations)
                {
                    final TypeAnnotationNode annotation = (TypeAnnotationNode)entry;
                    annotation.accept(methodVisitor.visitInsnAnnotation(annotation.typeRef, annotation.typePath, annotation.desc, i == 0));
                }
            }
        }
    }
    
    /** The label of a label node, made on first use. */
    public static Label getLabel(final LabelInstruction labelNode)
    {
        if(labelNode.value == null)
        {
            labelNode.value = new Label();
        }
        return labelNode.value;
    }
    
    /** Closes the formal type parameter list if one is open. */
    public static void endFormals(final SignatureBuilder builder)
    {
        if(builder.hasFormals)
        {
            builder.hasFormals = false;
            builder.stringBuilder.append('>');
        }
    }
    
    /** Closes the current class type's argument list if one is open, and leaves that type. */
    public static void endArguments(final SignatureBuilder builder)
    {
        if((builder.argumentStack & 1) == 1)
        {
            builder.stringBuilder.append('>');
        }
        builder.argumentStack >>>= 1;
    }
    
    public static Sized getLocal(final FrameState frame, final int index)
    {
        return frame.values[index];
    }
    
    public static Sized getStack(final FrameState frame, final int index)
    {
        return frame.values[frame.numLocals + index];
    }
    
    /** Makes frame a copy of source, which has the same capacity. */
    public static void copyInto(final FrameState frame, final FrameState source)
    {
        frame.returnValue = source.returnValue;
        System.arraycopy(source.values, 0, frame.values, 0, source.values.length);
        frame.numStack = source.numStack;
    }
    
    public static List<Byte> asList(final byte[] values)
    {
        final List<Byte> list = new ArrayList<>(values.length);
        for(final byte value : values)
        {
            list.add(value);
        }
        return list;
    }
    
    public static List<Boolean> asList(final boolean[] values)
    {
        final List<Boolean> list = new ArrayList<>(values.length);
        for(final boolean value : values)
        {
            list.add(value);
        }
        return list;
    }
    
    public static List<Short> asList(final short[] values)
    {
        final List<Short> list = new ArrayList<>(values.length);
        for(final short value : values)
        {
            list.add(value);
        }
        return list;
    }
    
    public static List<Character> asList(final char[] values)
    {
        final List<Character> list = new ArrayList<>(values.length);
        for(final char value : values)
        {
            list.add(value);
        }
        return list;
    }
    
    public static List<Integer> asList(final int[] values)
    {
        final List<Integer> list = new ArrayList<>(values.length);
        for(final int value : values)
        {
            list.add(value);
        }
        return list;
    }
    
    public static List<Long> asList(final long[] values)
    {
        final List<Long> list = new ArrayList<>(values.length);
        for(final long value : values)
        {
            list.add(value);
        }
        return list;
    }
    
    public static List<Float> asList(final float[] values)
    {
        final List<Float> list = new ArrayList<>(values.length);
        for(final float value : values)
        {
            list.add(value);
        }
        return list;
    }
    
    public static List<Double> asList(final double[] values)
    {
        final List<Double> list = new ArrayList<>(values.length);
        for(final double value : values)
        {
            list.add(value);
        }
        return list;
    }
    
    /** Declared field of owner or a superclass by name, made accessible; when absent, null or, if required, an error. */
    public static java.lang.reflect.Field findField(final Class owner, final String name, final boolean required)
    {
        for(Class type = owner; type != null; type = type.getSuperclass())
        {
            try
            {
                final java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            }
            catch(final NoSuchFieldException e)
            {
            }
        }
        if(required)
        {
            throw new IllegalStateException("missing field " + owner.getName() + "." + name);
        }
        return null;
    }

    /** Sets row, column of the column-major matrix; returns the matrix. */
    public static Matrix4 setElement(final Matrix4 matrix, final int row, final int column, final double value)
    {
        matrix.elements[column * 4 + row] = value;
        return matrix;
    }
    
    public static double getElement(final Matrix4 matrix, final int row, final int column)
    {
        return matrix.elements[column * 4 + row];
    }

    /** Value of a static field of owner, read through findField. */
    public static Object getStaticField(final Class owner, final String name)
    {
        try {
            return findField(owner, name, true).get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
    
    /** The one declared field of owner with this type, made accessible; when absent, null or, if required, an error. */
    public static java.lang.reflect.Field findFieldByType(final Class owner, final Class type, final boolean required)
    {
        java.lang.reflect.Field found = null;
        for (final java.lang.reflect.Field field : owner.getDeclaredFields()) {
            if (field.getType() == type) {
                if (found != null) {
                    throw new IllegalStateException("several fields of type " + type.getName() + " in " + owner.getName());
                }
                found = field;
            }
        }
        if (found == null) {
            if (required) {
                throw new IllegalStateException("no field of type " + type.getName() + " in " + owner.getName());
            }
            return null;
        }
        found.setAccessible(true);
        return found;
    }
    
    /** The nodes of list by index, each node's index field set. */
    public static InstructionNode[] toArray(final InstructionList list)
    {
        final InstructionNode[] nodes = new InstructionNode[list.size];
        int index = 0;
        for(InstructionNode node = list.firstInsn; node != null; node = node.nextInsn)
        {
            nodes[index] = node;
            node.index = index++;
        }
        return nodes;
    }
    
    public static InstructionNode getNode(final InstructionList list, final int index)
    {
        if(index < 0 || index >= list.size)
        {
            throw new IndexOutOfBoundsException();
        }
        if(list.cache == null)
        {
            list.cache = toArray(list);
        }
        return list.cache[index];
    }
    
    public static void addToTail(final InstructionList list, final InstructionNode node)
    {
        ++list.size;
        if(list.lastInsn == null)
        {
            list.firstInsn = node;
        }
        else
        {
            list.lastInsn.nextInsn = node;
            node.previousInsn = list.lastInsn;
        }
        list.lastInsn = node;
        list.cache = null;
        node.index = 0;
    }
    
    public static void insertBefore(final InstructionList list, final InstructionNode at, final InstructionNode node)
    {
        ++list.size;
        final InstructionNode prev = at.previousInsn;
        if(prev == null)
        {
            list.firstInsn = node;
        }
        else
        {
            prev.nextInsn = node;
        }
        at.previousInsn = node;
        node.nextInsn = at;
        node.previousInsn = prev;
        list.cache = null;
        node.index = 0;
    }
    
    /** The names as a list of their own; null gives an empty list. */
    public static List<String> toList(final String[] names)
    {
        return names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
    }
    
    /** A writer computing frames and maxima, with the common super types from DeobfHelper. */
    private static ClassWriter frameWriter()
    {
        return new ClassWriter(ClassWriter.COMPUTE_FRAMES)
        {
            @Override
            protected String getCommonSuperClass(final String type1, final String type2)
            {
                return type1.startsWith("java/") && type2.startsWith("java/") ? super.getCommonSuperClass(type1, type2) : DeobfHelper.commonSuperType(type1, type2);
            }
        };
    }
    
    /** The class written with recomputed frames, in the same kind of buffer as original. */
    public static ByteBuffer writeContext(final ClassNode context, final ByteBuffer original)
    {
        final ClassWriter writer = frameWriter();
        context.accept(writer);
        return toBuffer(writer.toByteArray(), original);
    }
    
    /** As writeContext, with visitor between the class and the writer. */
    public static ByteBuffer writeWithVisitor(final ClassNode context, final VisitorTransformer visitor, final ByteBuffer original)
    {
        final ClassWriter writer = frameWriter();
        final ClassVisitor chain = visitor.transformClass(context.name, writer);
        try
        {
            context.accept(chain);
        }
        finally
        {
            ((Toggleable)chain).isReady();
        }
        return toBuffer(writer.toByteArray(), original);
    }
    
    /** The game's ClassWriter.getCommonSuperClass, as redirectMethods redirects it. */
    public static String getCommonSuperClass(final String type1, final String type2)
    {
        return DeobfHelper.commonSuperType(type1, type2);
    }
    
    
    public static void readInto(final byte[] bytes, final ClassNode context, final int flags)
    {
        new ClassReader(bytes).accept(context, flags);
    }
    
    /** The name a method of owner has in the patch table's names. */
    public static String mapMember(final String owner, final String name, final String desc)
    {
        return DeobfHelper.mapMethodName(owner, name, desc);
    }
    
    /** The name a field of owner has in the patch table's names. */
    public static String mapField(final String owner, final String name, final String desc)
    {
        return DeobfHelper.mapFieldName(owner, name);
    }
    
    /** desc with its class names mapped, appended to a member name to tell overloads apart. */
    public static String descriptorSuffix(final String desc)
    {
        final StringBuilder mapped = new StringBuilder(desc.length());
        int from = 0;
        for(int start; (start = desc.indexOf('L', from)) != -1;)
        {
            final int end = desc.indexOf(';', start);
            mapped.append(desc, from, start + 1).append(DeobfHelper.mapClassName(desc.substring(start + 1, end)));
            from = end;
        }
        return mapped.append(desc, from, desc.length()).toString();
    }
    
    /** Whether key is the key of the method, by its mapped name alone or with its descriptor suffix. */
    public static boolean matches(final String owner, final String name, final String desc, final String key)
    {
        final String mapped = mapMember(owner, name, desc);
        return key.equals(toInternal(mapped)) || key.equals(toInternal(mapped + descriptorSuffix(desc)));
    }
    
    /** Whether the field's mapped name has nameKey, and its mapped descriptor is descKey (null for any). */
    public static boolean matchesMember(final String owner, final String name, final String desc, final String nameKey, final String descKey)
    {
        return nameKey.equals(toInternal(mapField(owner, name, desc))) && (descKey == null || descKey.equals(descriptorSuffix(desc)));
    }
    
    /** The first method with that name (null for any) whose key is key. */
    public static MethodNode findMethod(final ClassNode context, final String name, final String key)
    {
        for(final MethodNode method : context.methods)
        {
            if((name == null || method.name.equals(name)) && matches(context.name, method.name, method.desc, key))
            {
                return method;
            }
        }
        return null;
    }
    
    /** Adds a transformer of either family to those TransformerDispatcher runs, after the ones added before. */
    public static void addTransformer(final Object transformer)
    {
        TransformerDispatcher.add(transformer);
    }
    
    /** The task table of a class key, or null when no task is registered for the class. */
    public static ClassTaskTable findClassTasks(final String classKey)
    {
        return (ClassTaskTable)PatchingTransformer.classCache.get(classKey);
    }
    
    /** Whether the field access is the field of key nameKey, with descriptor key descKey (null for any). */
    public static boolean matchesField(final FieldInsnNode insn, final String nameKey, final String descKey)
    {
        return matchesMember(insn.owner, insn.name, insn.desc, nameKey, descKey);
    }
    
    /** Whether the call is to the method of key key. */
    public static boolean matchesCall(final MethodInsnNode insn, final String key)
    {
        return matches(insn.owner, insn.name, insn.desc, key);
    }
    
    public static void setOwnerAndName(final MethodInsnNode insn, final String owner, final String name)
    {
        insn.owner = owner;
        insn.name = name;
    }
    
    /**
     * The frame on entry to a method: the receiver typed as its owner (none for a static method),
     * then the parameters, and an empty stack.
     */
    public static AnalyzerFrame initialFrame(final int access, final String owner, final String name, final String desc)
    {
        final List<Object> locals = new ArrayList<>();
        if((access & Opcodes.ACC_STATIC) == 0)
        {
            locals.add(owner);
        }
        for(final Type argument : Type.getArgumentTypes(desc))
        {
            locals.add(AnalyzerFrame.typeOf(argument));
            if(argument.getSize() == 2)
            {
                locals.add(Opcodes.TOP);
            }
        }
        return new AnalyzerFrame(locals.toArray(), FrameAnalyzer.EMPTY_ARRAY);
    }
    
    /** Fills the frames of the analyzer's other instructions; see AnalyzerFrame.analyze. */
    public static void analyzeFrames(final FrameAnalyzer analyzer, final MethodNode method)
    {
        AnalyzerFrame.analyze(analyzer, method);
    }
    
    public static <V extends miteren.asm.tree.analysis.Value> void analyze(final miteren.asm.tree.analysis.Analyzer<V> analyzer, final String owner, final MethodNode method) throws miteren.asm.tree.analysis.AnalyzerException
    {
        analyzer.analyze(owner, method);
    }
    
    public static void acceptMethod(final MethodNode method, final MethodVisitor visitor)
    {
        method.accept(visitor);
    }
    
    /**
     * Prints the method's name and descriptor, then one line per instruction: its index, the
     * analyzer's frame before it (locals, then the stack after " : ", or "?" where unreachable)
     * and the instruction; then the try-catch blocks.
     */
    public static void printFrames(final MethodNode method, final miteren.asm.tree.analysis.Analyzer<?> analyzer, final PrintWriter out)
    {
        final miteren.asm.util.Textifier textifier = new miteren.asm.util.Textifier();
        final miteren.asm.util.TraceMethodVisitor tracer = new miteren.asm.util.TraceMethodVisitor(textifier);
        out.println(method.name + method.desc);
        for(int i = 0; i < method.instructions.size(); ++i)
        {
            method.instructions.get(i).accept(tracer);
            final miteren.asm.tree.analysis.Frame<?> frame = analyzer.getFrames()[i];
            final StringBuilder line = new StringBuilder();
            if(frame == null)
            {
                line.append('?');
            }
            else
            {
                for(int j = 0; j < frame.getLocals(); ++j)
                {
                    line.append(frame.getLocal(j)).append(' ');
                }
                line.append(": ");
                for(int j = 0; j < frame.getStackSize(); ++j)
                {
                    line.append(frame.getStack(j)).append(' ');
                }
            }
            out.print(String.format("%05d %s : %s", i, line, textifier.text.get(textifier.text.size() - 1)));
        }
        for(final miteren.asm.tree.TryCatchBlockNode block : method.tryCatchBlocks)
        {
            block.accept(tracer);
            out.print(" " + textifier.text.get(textifier.text.size() - 1));
        }
        out.println();
    }
    
    /**
     * Merges frame into target, the frame of the instruction that follows it (catch type 0; the
     * analysis frames have no handler merges of that kind). True if target changed.
     */
    public static boolean mergeInto(final miteren.asm.tree.analysis.Frame frame, final miteren.asm.tree.analysis.Interpreter interpreter, final miteren.asm.tree.analysis.Frame target, final int catchType) throws miteren.asm.tree.analysis.AnalyzerException
    {
        if(catchType != 0)
        {
            throw new IllegalArgumentException("catch type " + catchType);
        }
        return target.merge(frame, interpreter);
    }
    
    /** Throws if visitEnd was already called on the adapter. */
    public static void checkVisitEndNotCalled(final CheckFieldAdapter adapter)
    {
        if(adapter.visitEndCalled)
        {
            throw new IllegalStateException("Cannot call a visit method after visitEnd has been called");
        }
    }
    
    /** Throws unless typeRef is a valid type reference: a known sort with no bits beyond its fields. */
    public static void checkTypeRef(final int typeRef)
    {
        final int mask;
        switch(typeRef >>> 24)
        {
            case TypeReference.CLASS_TYPE_PARAMETER: case TypeReference.METHOD_TYPE_PARAMETER: case TypeReference.METHOD_FORMAL_PARAMETER:
                mask = 0xFFFF0000;
                break;
            case TypeReference.FIELD: case TypeReference.METHOD_RETURN: case TypeReference.METHOD_RECEIVER:
            case TypeReference.LOCAL_VARIABLE: case TypeReference.RESOURCE_VARIABLE: case TypeReference.INSTANCEOF:
            case TypeReference.NEW: case TypeReference.CONSTRUCTOR_REFERENCE: case TypeReference.METHOD_REFERENCE:
                mask = 0xFF000000;
                break;
            case TypeReference.CLASS_EXTENDS: case TypeReference.CLASS_TYPE_PARAMETER_BOUND: case TypeReference.METHOD_TYPE_PARAMETER_BOUND:
            case TypeReference.THROWS: case TypeReference.EXCEPTION_PARAMETER:
                mask = 0xFFFFFF00;
                break;
            case TypeReference.CAST: case TypeReference.CONSTRUCTOR_INVOCATION_TYPE_ARGUMENT: case TypeReference.METHOD_INVOCATION_TYPE_ARGUMENT:
            case TypeReference.CONSTRUCTOR_REFERENCE_TYPE_ARGUMENT: case TypeReference.METHOD_REFERENCE_TYPE_ARGUMENT:
                mask = 0xFF0000FF;
                break;
            default:
                mask = 0;
        }
        if(mask == 0 || (typeRef & ~mask) != 0)
        {
            throw new IllegalArgumentException("Invalid type reference 0x" + Integer.toHexString(typeRef));
        }
    }
    
    /**
     * Throws unless descriptor is one field type descriptor. From class file version V1_5 a class
     * name part may hold any character but . ; [ / < and >; before that, it must be a Java
     * identifier.
     */
    public static void checkDescriptor(final int version, final String descriptor)
    {
        if(descriptor == null || descriptor.isEmpty())
        {
            throw new IllegalArgumentException("Invalid type descriptor (must not be null or empty)");
        }
        int i = 0;
        while(i < descriptor.length() - 1 && descriptor.charAt(i) == '[')
        {
            ++i;
        }
        final char c = descriptor.charAt(i);
        boolean valid = "ZCBSIFJD".indexOf(c) >= 0 && i == descriptor.length() - 1;
        if(c == 'L' && descriptor.endsWith(";") && i + 2 < descriptor.length())
        {
            valid = true;
            for(final String part : descriptor.substring(i + 1, descriptor.length() - 1).split("/", -1))
            {
                valid &= !part.isEmpty();
                for(int j = 0; j < part.length(); ++j)
                {
                    final char p = part.charAt(j);
                    valid &= version >= Opcodes.V1_5 ? ".;[/<>".indexOf(p) < 0 : j == 0 ? Character.isJavaIdentifierStart(p) : Character.isJavaIdentifierPart(p);
                }
            }
        }
        if(!valid)
        {
            throw new IllegalArgumentException("Invalid descriptor: " + descriptor);
        }
    }
    
    /** The constant pool index of the UTF8 entry for s, added if missing. */
    public static int utf8Index(final ClassWriter constantPool, final String s)
    {
        return constantPool.newUTF8(s);
    }
    
    /** The constant pool index of the entry for value (a boxed number, String, Type or Handle). */
    public static int constantOf(final ClassWriter constantPool, final Object value)
    {
        return constantPool.newConst(value);
    }
    
    /** Appends value as two big-endian bytes; returns buffer. */
    public static ByteArrayBuffer writeShort(final ByteArrayBuffer buffer, final int value)
    {
        if(buffer.length + 2 > buffer.bytes.length)
        {
            buffer.bytes = Arrays.copyOf(buffer.bytes, Math.max(2 * buffer.bytes.length, buffer.length + 2));
        }
        buffer.bytes[buffer.length++] = (byte)(value >>> 8);
        buffer.bytes[buffer.length++] = (byte)value;
        return buffer;
    }
    
    /**
     * Appends one byte: value when it fits, else its top byte. That is the whole target (type and
     * empty info) of a field, method return or receiver type reference.
     */
    public static void writeByte(final int value, final ByteArrayBuffer buffer)
    {
        if(buffer.length == buffer.bytes.length)
        {
            buffer.bytes = Arrays.copyOf(buffer.bytes, 2 * buffer.bytes.length + 1);
        }
        buffer.bytes[buffer.length++] = (byte)((value & ~0xFF) == 0 ? value : value >>> 24);
    }
    
    /** Appends the type path as the class file has it: its length, then each step's kind and argument (a null path has length 0). */
    public static void writeTypePath(final miteren.asm.TypePath path, final ByteArrayBuffer buffer)
    {
        final int length = path == null ? 0 : path.getLength();
        writeByte(length, buffer);
        for(int i = 0; i < length; ++i)
        {
            writeByte(path.getStep(i), buffer);
            writeByte(path.getStepArgument(i), buffer);
        }
    }

    /** The value of owner's one field of that type in instance (null for a static field). */
    public static Object getFieldByType(final Class owner, final Class type, final Object instance)
    {
        try {
            return findFieldByType(owner, type, true).get(instance);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
    
    /** The boolean value of field in instance (null for a static field). */
    public static boolean readBoolean(final java.lang.reflect.Field field, final Object instance)
    {
        try {
            return field.getBoolean(instance);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
    
    /** Whether FML has loaded the mod. */
    public static boolean isModLoaded(final ModId mod)
    {
        return net.minecraftforge.fml.common.Loader.isModLoaded(mod.modId);
    }

    /** The field of a class that may be absent: accessible, or null when the class or field is missing. */
    public static java.lang.reflect.Field getField(final String className, final String fieldName)
    {
        try
        {
            return findField(Class.forName(className), fieldName, false);
        }
        catch(final ClassNotFoundException e)
        {
            return null;
        }
    }

    /** Makes the field accessible (it must exist), and writable too when it is final and stripFinal is set. */
    public static void forceFieldAccess(final Class owner, final String name, final boolean stripFinal)
    {
        final java.lang.reflect.Field field = findField(owner, name, true);
        if(stripFinal && java.lang.reflect.Modifier.isFinal(field.getModifiers()))
        {
            try
            {
                findField(java.lang.reflect.Field.class, "modifiers", true).setInt(field, field.getModifiers() & ~java.lang.reflect.Modifier.FINAL);
            }
            catch(final IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }
}
