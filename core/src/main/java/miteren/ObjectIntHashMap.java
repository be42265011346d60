/*
 * Hash map keyed by an object together with a caller-supplied int hash. Keys, hashes and values
 * sit in parallel arrays, and a null key marks an empty slot. get and put take the slot from
 * ReflectionUtils.indexOf and treat it either as the key's slot or, when keys[slot] is null, as
 * the free slot for that key. put rehashes through ReflectionUtils once the size passes the load
 * limit.
 */
package miteren;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class ObjectIntHashMap implements SlotContainer {
    public static final Object EMPTY = null;
    public Object[] values;
    public int[] hashes;
    /**
     * Load factor in sixteenths: 10 allows up to keys.length * 10 / 16 entries; for example, with
     * 32 slots the 21st insertion triggers a rehash, since 21 > 20.
     */
    private int loadFactor;
    public int size;
    public Object[] keys;


    @Override
    public Object get(final Object key, final int hash) {
        // Null keys are never stored, so get on null returns null without probing; an absent key
        // reads its empty slot's value.
        if (key == null) {
            return null;
        }
        final int slot = ReflectionUtils.indexOf(this, key, hash);

        return this.values[slot];
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public int hashCode() {
        // An empty map hashes like any empty Map, which is 0.
        if (this.size == 0) {
            return Collections.emptyMap().hashCode();
        }
        // Each occupied slot adds its key's hash, from ReflectionUtils.hash with the stored int
        // hash, and its value's hashCode by XOR, so slot order does not affect the result.
        int hash = 0;
        for (int i = 0; i < this.keys.length; ++i) {
            final Object key;
            if ((key = this.keys[i]) != null) {
                final Object value = this.values[i];

                hash ^= ReflectionUtils.hash(key, hashes[i]);
                if (value != null) {
                    hash ^= value.hashCode();
                }
            }
        }
        return hash;
    }

    @Override
    public Object put(final Object key, final int hash, final Object value) {
        // Null is the empty-slot marker, so it is rejected as a key.
        if (key == null) {
            throw new IllegalArgumentException("invalid key: " + key);
        }
        final int slot = ReflectionUtils.indexOf(this, key, hash);
        // For an empty slot, the key, hash and value are written and the size grows; otherwise
        // only the value is replaced and the old one is returned.
        if (this.keys[slot] == null) {
            this.values[slot] = value;
            this.keys[slot] = key;
            this.hashes[slot] = hash;
            ++this.size;
            if (this.size > this.keys.length * this.loadFactor / 16) {
                ReflectionUtils.rehash(this);
            }
            return null;
        } else {
            final Object oldValue = this.values[slot];
            this.values[slot] = value;
            return oldValue;
        }
    }

    @Override
    public Set entrySet() {
        // Returns a new view on each call.
        return new EntrySetView(this, (byte) 0);
    }

    private ObjectIntHashMap() {
        int capacity = ReflectionUtils.capacityFor(16);
        this.loadFactor = 10;
        this.keys = new Object[capacity];
        this.hashes = new int[capacity];
        this.values = new Object[capacity];
    }

    public ObjectIntHashMap(final byte dummy) {
        this();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // An empty map equals any empty Map; a non-empty map can only equal an ObjectIntHashMap or
        // SlotContainer of the same size with matching entries.
        if (this.size == 0) {
            if (obj instanceof Map && ((Map) obj).isEmpty()) {
                return true;
            }
            return false;
        } else if (obj instanceof ObjectIntHashMap) {
            final ObjectIntHashMap other;

            if ((other = (ObjectIntHashMap) obj).size != this.size) {
                return false;
            }

            final Object[] keys1 = this.keys;
            final Object[] values1 = this.values;
            final Object[] keys2 = other.keys;
            final Object[] values2 = other.values;
            for (int i = 0; i < keys1.length; ++i) {
                final Object key;
                if ((key = keys1[i]) != null) {
                    // Each key is looked up in other with the hash stored here; an empty slot
                    // there means the key is missing.
                    final int slot = ReflectionUtils.indexOf(other, key, this.hashes[i]);
                    if (keys2[slot] == null) {
                        return false;
                    }
                    // Values match when they are the same reference, including both null, or when
                    // they are equal by equals.
                    if ((values1[i] != values2[slot]) && (values1[i] == null || !values1[i].equals(values2[slot]))) {
                        return false;
                    }
                }
            }
            return true;
        } else if (obj instanceof SlotContainer) {
            final SlotContainer other;
            if ((other = (SlotContainer) obj).size() != this.size) {
                return false;
            }

            // Other containers are compared through their entrySet views.
            return this.entrySet().equals(other.entrySet());
        }
        return false;
    }

    @Override
    public String toString() {
        // The output has the form {key/hash=value, ...}; for example, one entry with key a, hash
        // 97 and value 1 prints {a/97=1}.
        final StringBuilder builder = new StringBuilder();
        builder.append('{');
        for (final ObjectIntMapEntry entry : (Set<ObjectIntMapEntry>) this.entrySet()) {
            // A length above 1 means at least one entry already follows the opening brace.
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(entry.getKey());
            builder.append('/');
            builder.append(entry.getHash());
            builder.append('=');
            builder.append(entry.get());
        }
        builder.append('}');
        return builder.toString();
    }
}
