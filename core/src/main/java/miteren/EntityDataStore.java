package miteren;

import io.netty.handler.codec.DecoderException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializer;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;

public class EntityDataStore {
	private static boolean assertionsOff;
	private static final Set classesWithKeyedSubclass;
	private EntityDataManager.DataEntry[] entries;
	private boolean dirty;
	private static final Map keyCounts;
	private final Entity entity;
	private boolean hasEntries;

	static {
		assertionsOff = !EntityDataStore.class.desiredAssertionStatus();
		keyCounts = new IdentityHashMap();
		classesWithKeyedSubclass = new ObjectHashSet((byte)0);
	}

	/**
	 * A superclass cannot get a new key once any subclass has one, because ids are handed out
	 * sequentially down the hierarchy and a later superclass id would collide with the subclass's
	 * ids.
	 */
	public static DataParameter func_187226_a(Class entityClass, DataSerializer serializer) {
		if(classesWithKeyedSubclass.contains(entityClass)) {
			StringBuilder message = new StringBuilder();
			throw new IllegalStateException(message.append("adding key for ").append(entityClass).append(" after adding a key for a subclass").toString());
		} else {
			int id;
			// Ids stop at 254 because 255 marks the end of a serialized list.
			if((id = getRegistrationId(entityClass)) >= 255) {
				throw new IllegalStateException("too many registrations for " + entityClass);
			} else {
				keyCounts.put(entityClass, Integer.valueOf(id + 1));

				// Records every ancestor up to Entity as having a registered subclass, and stops
				// early at the first ancestor already recorded.
				while(entityClass != Entity.class) {
					entityClass = entityClass.getSuperclass();
					if(!classesWithKeyedSubclass.add(entityClass)) {
						break;
					}
				}

				return serializer.func_187161_a(id);
			}
		}
	}

	/**
	 * Returns the next free id from the nearest class in the hierarchy that has a count, or 0 if
	 * none has one.
	 */
	private static int getRegistrationId(Class entityClass) {
		Integer count;

		// Walks up the superclasses until a count is found or Entity is reached.
		for(; (count = (Integer)keyCounts.get(entityClass)) == null && entityClass != Entity.class; entityClass = entityClass.getSuperclass()) {
			;
		}

		return count != null?count.intValue():0;
	}

	private static void describeKey(DataParameter key, StringBuilder builder) {
		builder.append(key.func_187155_a());
		builder.append('/');
		builder.append(key.getClass().getName());
		builder.append('@');
		builder.append(Integer.toHexString(System.identityHashCode(key)));
	}

	private static void writeEntry(EntityDataManager.DataEntry entry, PacketBuffer buffer) {
		DataParameter key;
		DataSerializer serializer;
		int serializerId;
		// A serializer that is not registered cannot be written, so it fails instead of producing
		// a stream that cannot be decoded.
		if((serializerId = DataSerializers.func_187188_b(serializer = (key = entry.func_187205_a()).func_187156_b())) < 0) {
			throw new DecoderException("unknown serializer: " + serializer + " (not registered)");
		} else {
			buffer.writeByte(key.func_187155_a());
			buffer.func_150787_b(serializerId);
			serializer.func_187160_a(buffer, entry.func_187206_b());
		}
	}

	/**
	 * Returns null rather than an empty list when nothing has been registered.
	 */
	public List func_187231_c() {
		if(!this.hasEntries) {
			return null;
		} else {
			ArrayList list = new ArrayList(this.entries.length);
			EntityDataManager.DataEntry[] all;
			int count = (all = this.entries).length;

			for(int i = 0; i < count; ++i) {
				EntityDataManager.DataEntry entry;
				if((entry = all[i]) != null) {
					list.add(entry);
				}
			}

			return list;
		}
	}

	/**
	 * A first byte of 255 means an empty list and returns null; otherwise entries are read until a
	 * 255 terminator.
	 */
	public static List func_187215_b(PacketBuffer buffer) throws IOException {
		short id;
		if((id = buffer.readUnsignedByte()) >= 255) {
			return null;
		} else {
			ArrayList list = new ArrayList(10);

			do {
				int serializerId;
				DataSerializer serializer;
				if((serializer = DataSerializers.func_187190_a(serializerId = buffer.func_150792_a())) == null) {
					throw new DecoderException("unknown serializer id: " + serializerId);
				}

				list.add(new EntityDataManager.DataEntry(serializer.func_187161_a(id), serializer.func_187159_a(buffer)));
			} while((id = buffer.readUnsignedByte()) != 255);

			return list;
		}
	}

	/**
	 * Returns only the entries flagged as changed, clears each flag, and returns null when nothing
	 * changed.
	 */
	public List func_187221_b() {
		List changed = null;
		if(this.dirty) {
			EntityDataManager.DataEntry[] all;
			int count = (all = this.entries).length;

			for(int i = 0; i < count; ++i) {
				EntityDataManager.DataEntry entry;
				if((entry = all[i]) != null && entry.func_187209_c()) {
					entry.func_187208_a(false);
					if(changed == null) {
						changed = new ArrayList(Math.min(this.entries.length, 10));
					}

					changed.add(entry);
				}
			}

			this.dirty = false;
		}

		return changed;
	}

	public void func_187217_b(DataParameter key) {
		this.getEntry(key).func_187208_a(true);
		this.dirty = true;
	}

	/**
	 * Builds an error message explaining why a key lookup failed, followed by every registered
	 * key.
	 */
	private static String describeMismatch(DataParameter key, EntityDataManager.DataEntry[] entries, Entity entity) {
		int id;
		StringBuilder builder = new StringBuilder(64);
		if((id = key.func_187155_a()) < 0) {
			builder.append("negative id ");
			builder.append(id);
		} else {
			EntityDataManager.DataEntry existing;
			if(id >= entries.length || (existing = entries[id]) == null) {
				builder.append("unknown id ");
				builder.append(id);
			} else if(existing.func_187205_a() != key && !existing.func_187205_a().equals(key)) {
				builder.append("mismatched key type ");
				describeKey(key, builder);
				builder.append(" (expected ");
				describeKey(existing.func_187205_a(), builder);
				builder.append(')');
			} else if(!assertionsOff) {
				throw new AssertionError();
			}
		}

		builder.append(" for ");
		builder.append(entity);
		builder.append(" (");
		builder.append(entity.getClass().getName());
		builder.append("), entries: [");
		int start = builder.length();
		EntityDataManager.DataEntry[] all;
		int count = (all = entries).length;

		for(int i = 0; i < count; ++i) {

			EntityDataManager.DataEntry entry;
			if((entry = all[i]) == null) {
				continue;
			}

			if(builder.length() != start) {
				builder.append(", ");
			}

			describeKey(entry.func_187205_a(), builder);
		}

		builder.append(']');
		return builder.toString();
	}

	public void func_187230_e() {
		this.dirty = false;
	}

	public EntityDataStore(Entity owner) {
		this.entity = owner;
		// Sizes the array from the class's registered key count; higher ids grow the array when
		// they are added.
		this.entries = new EntityDataManager.DataEntry[getRegistrationId(owner.getClass())];
	}

	private EntityDataManager.DataEntry getEntry(DataParameter key) {
		int id = key.func_187155_a();
		EntityDataManager.DataEntry[] current = this.entries;
		EntityDataManager.DataEntry entry;
		// The key must match by identity or by equals, otherwise the lookup throws with a full
		// description.
		if(id >= 0 && id < current.length && (entry = current[id]) != null && (entry.func_187205_a() == key || entry.func_187205_a().equals(key))) {
			return entry;
		} else {
			throw new IllegalArgumentException(describeMismatch(key, current, this.entity));
		}
	}

	public boolean func_187223_a() {
		return this.dirty;
	}

	/**
	 * Each id may be registered only once; the array grows to id+1 when the id is past its end.
	 */
	public void func_187214_a(DataParameter key, Object value) {
		int id;
		if((id = key.func_187155_a()) < 0) {
			throw new IllegalArgumentException("invalid id " + id + " in key " + key + " for " + this.entity);
		} else {
			EntityDataManager.DataEntry[] current;
			if(id >= (current = this.entries).length) {
				current = Arrays.copyOf(current, id + 1);
				this.entries = current;
			} else if(current[id] != null) {
				throw new IllegalArgumentException("conflicting id " + id + " in key " + key + " for " + this.entity + ", already used by " + current[id].func_187205_a() + " (someone didn\'t use EntityDataManager.createKey)");
			}

			current[id] = new EntityDataManager.DataEntry(key, value);
			this.hasEntries = true;
		}
	}

	public Object func_187225_a(DataParameter key) {
		return this.getEntry(key).func_187206_b();
	}

	public boolean func_187228_d() {
		return !this.hasEntries;
	}

	public void func_187227_b(DataParameter key, Object value) {
		EntityDataManager.DataEntry entry = this.getEntry(key);
		// Equal values are ignored, so the entry is marked dirty and the entity notified only on a
		// real change.
		if(!Objects.equals(value, entry.func_187206_b())) {
			entry.func_187210_a(value);
			entry.func_187208_a(true);
			this.dirty = true;
			this.entity.func_184206_a(key);
		}
	}

	/**
	 * Applies incoming values without setting the per-entry dirty flag, but does mark the store
	 * dirty and notify the entity.
	 */
	public void func_187218_a(List updates) {
		Iterator iterator = updates.iterator();

		while(iterator.hasNext()) {
			EntityDataManager.DataEntry update = (EntityDataManager.DataEntry)iterator.next();
			DataParameter key;
			EntityDataManager.DataEntry entry = this.getEntry(key = update.func_187205_a());
			Object value;
			if(!Objects.equals(value = update.func_187206_b(), entry.func_187206_b())) {
				entry.func_187210_a(value);
				this.dirty = true;
				this.entity.func_184206_a(key);
			}
		}

	}

	public static void func_187229_a(List entries, PacketBuffer buffer) {
		Iterator iterator = entries.iterator();

		while(iterator.hasNext()) {
			EntityDataManager.DataEntry entry = (EntityDataManager.DataEntry)iterator.next();
			writeEntry(entry, buffer);
		}

		// 255 terminates the list, which func_187215_b expects.
		buffer.writeByte(255);
	}

	public void func_187216_a(PacketBuffer buffer) {
		EntityDataManager.DataEntry[] all;
		int count = (all = this.entries).length;

		for(int i = 0; i < count; ++i) {
			EntityDataManager.DataEntry entry;
			if((entry = all[i]) != null) {
				writeEntry(entry, buffer);
			}
		}

		buffer.writeByte(255);
	}
}
