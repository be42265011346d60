/*
 * Stores the 4096 block states of a chunk section in one of three forms: a single state id kept in
 * paletteSize with no storage, packed palette indexes with a sorted palette, or packed raw state
 * ids with no palette. Entries are located in the long array at entryIndex * bitsPerEntry bits.
 * Setters hand off to BlockStateIds helpers when a state is not yet representable. Packet
 * decoding, nibble-array import and export, size and write all follow these three forms, so a
 * change to one form must be matched in each of them.
 */
package miteren;

import io.netty.handler.codec.DecoderException;

import java.util.NoSuchElementException;

import net.minecraft.block.state.IBlockState;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.chunk.BlockStateContainer;
import net.minecraft.world.chunk.NibbleArray;

public final class PalettedBlockContainer extends BlockStateContainer {
	// number of palette entries, or the single state id while storage is null
	public short paletteSize = (short)BlockStateIds.getId(BlockStateConstants.defaultState);
	
	// packed entries, null while the whole section holds a single state
	public long[] storage;
	
	public short bitsPerEntry;
	
	// null when storage holds raw state ids
	public short[] palette;
	
	/**
	 * Returns the byte length func_186009_b writes. In single-state form, 3 counts the bits byte,
	 * the palette length varint (1) and the data length varint (64), each one byte, plus the state
	 * id varint and 512 bytes of zero longs.
	 */
	@Override public final int func_186018_a() {
		if (this.storage == null) {
			return 3 + PacketBuffer.func_150790_a(this.paletteSize) + 512; // 64 zero longs
		}
		
		// Bits byte, varint long count, then 8 bytes per long; e.g. 256 longs give 1 + 2 + 2048
		// bytes before the palette.
		int bytes = 1/* bits */ + PacketBuffer.func_150790_a(this.storage.length) + (this.storage.length << 3/* log2(Long.BYTES) */);
		
		if (this.palette != null) {
			bytes += PacketBuffer.func_150790_a(this.paletteSize);
			
			for (int i = 0; i < this.paletteSize; i++) {
				bytes += PacketBuffer.func_150790_a(this.palette[i] & 0xFFFF);
			}
		} else {
			bytes++; // empty palette length
		}
		
		return bytes;
	}
	
	@Override public final IBlockState func_186015_a(int entryIndex) {
		int entryId;
		
		final long[] storage;
		if ((storage = this.storage) == null) {
			// single state
			entryId = this.paletteSize;
		} else {
			// paletted storage
			final short bits;
			// Each entry is read from a single long: the bit offset picks word offset / 64 and
			// shift offset % 64; e.g. 4 bits at index 20 give offset 80, word 1, shift 16, mask
			// 0xF.
			final int startOffset = entryIndex * (bits = this.bitsPerEntry);
			
			entryId = ((int)(storage[startOffset >>> 6] >>> (startOffset & 63)) & ((1 << bits) - 1));
			
			short[] palette;
			if ((palette = this.palette) != null) {
				// palette index -> state id
				try {
					entryId = palette[entryId] & 0xFFFF;
				} catch (final ArrayIndexOutOfBoundsException ex) {
					// index outside the palette
					return BlockStateConstants.defaultState;
				}
			}
		}
		
		return BlockStateIds.getState(entryId);
	}
	
	@Override public final IBlockState func_186016_a(final int x, final int y, final int z) {
		// Index is y * 256 + z * 16 + x, so x=1, y=2, z=3 gives 561; coordinates are taken as
		// 0..15.
		return func_186015_a(((y << 8) | (z << 4) | x));
	}
	
	public final void func_186010_a(final PacketBuffer pkt) {
		final byte bits;
		// The width must be 1 to 32 before it is used as a shift below.
		if ((bits = pkt.readByte()) <= 0 || bits > 32) {
			throw new DecoderException("invalid data width");
		}
		
		final int rawPaletteSize;
		if ((rawPaletteSize = pkt.func_150792_a()) > (1 << bits) || rawPaletteSize < 0) {
			throw new DecoderException("invalid palette size");
		}
		
		// every palette entry takes at least one byte
		if (rawPaletteSize > pkt.readableBytes()) {
			throw new DecoderException("truncated palette");
		}
		
		// null keeps the current palette until an entry differs
		short[] palette;
		// When the incoming palette has the current length, entries are compared one by one, and
		// the current array is written only from the first differing index on, with no new
		// allocation.
		if (rawPaletteSize == 0 || (this.palette != null && rawPaletteSize == this.paletteSize)) {
			palette = null;
		} else {
			// either first palette, or palette resize
			palette = new short[ReflectionUtils.tableSize(rawPaletteSize)];
			this.paletteSize = (short)rawPaletteSize;
		}
		
		for (int i = 0; i < rawPaletteSize; i++) {
			final int value = pkt.func_150792_a();
			
			if (palette == null) {
				// only write out if different
				if (value == (this.palette[i] & 0xFFFF)) {
					continue;
				}
				
				// nope, writing out as normal
				palette = this.palette;
			}
			
			palette[i] = (short)value;
		}
		
		final int dataLength;
		// Each long takes 8 bytes, so the count may not exceed readable bytes / 8.
		if ((dataLength = pkt.func_150792_a()) > (pkt.readableBytes() >>> 3)) {
			throw new DecoderException("truncated data");
		}
		
		// Single-state form is kept only if it already holds and the packet sends a one-entry
		// palette at 1 bit; that entry's id moves into paletteSize.
		if (this.storage == null && bits == 1 && rawPaletteSize == 1) {
			// single state
			if (dataLength != 64) {
				throw new DecoderException("invalid data size");
			}
			
			// skip the 64 data longs
			pkt.skipBytes(512);
			
			this.storage = null;
			this.palette = null;
			this.paletteSize = palette[0];
			
			return;
		}
		
		// Reused palette with unchanged width: the existing storage array is overwritten, so
		// dataLength must equal its length.
		if (palette == null && bits == this.bitsPerEntry) {
			// same layout: read the data in place
			final long[] storage = this.storage;
			
			if (dataLength != storage.length) {
				throw new DecoderException("invalid data size");
			}
			
			for (int i = 0; i < storage.length; i++) {
				storage[i] = pkt.readLong();
			}
			
			if (rawPaletteSize == 0) {
				// raw state ids
				this.palette = null;
			} else {
				assert this.paletteSize == rawPaletteSize;
			}
			
			return;
		}
		
		// 4096 entries at bits each fill bits * 64 longs, e.g. 5 bits need 320.
		if (dataLength != (bits << 6)/*log2(Long.SIZE)*/) {
			throw new DecoderException("invalid data size");
		}
		
		// allocate new paletted storage
		final int[] remap;
		if (rawPaletteSize > 0) {
			if (palette != null) {
				// new palette
				remap = BlockStateIds.sortWithRemap(palette, rawPaletteSize);
				this.palette = palette;
			} else {
				remap = null;
			}
			
			assert this.paletteSize == rawPaletteSize;
		} else {
			assert palette == null;
			
			// raw state ids
			remap = null;
			this.palette = null;
		}
		
		// Storage width comes from tableSize(bits) and can differ from the wire width, which
		// readPackedData receives separately.
		final short bitsPerEntry = (short)ReflectionUtils.tableSize(bits);
		
		BlockStateIds.readPackedData(pkt, bits, this.bitsPerEntry = bitsPerEntry, rawPaletteSize, remap, this.storage = new long[bitsPerEntry << 6]);
	}
	
	/**
	 * Exports entries as three arrays: bits 4..11 of each state id go to lsbArray, bits 0..3 to
	 * metaArray, bits 12..15 to the returned array, which stays null while every id is below 4096;
	 * e.g. id 0x1234 gives 0x23, 0x4 and 0x1.
	 */
	public final NibbleArray func_186017_a(final byte[] lsbArray, final NibbleArray metaArray) {
		final long[] storage = this.storage;
		final short bits = this.bitsPerEntry;
		final short[] palette = this.palette;
		
		NibbleArray extra = null;
		
		final int entryCount = 4096;
		for (int i = 0; i < entryCount; i++) {
			int entryId;
			// same lookup as func_186015_a
			if (storage == null) {
				// single state
				entryId = this.paletteSize;
			} else {
				// paletted storage
				final int startOffset = i * bits;
				
				entryId = ((int)(storage[startOffset >>> 6] >>> (startOffset & 63)) & ((1 << bits) - 1));
				
				if (palette != null) {
					// palette index -> state id, index outside the palette -> default state
					entryId = entryId < palette.length ? palette[entryId] & 0xFFFF : BlockStateIds.getId(BlockStateConstants.defaultState);
				}
			}
			
			lsbArray[i] = (byte)(entryId >>> 4);
			metaArray.func_177482_a(i, entryId & 0xF);
			
			// overflow
			if ((entryId & ~0xFFF) != 0) {
				if (extra == null) {
					extra = new NibbleArray();
				}
				
				extra.func_177482_a(i, entryId >>> 12);
			}
		}
		
		return extra;
	}
	
	@Override public final void func_186013_a(final int x, final int y, final int z, final IBlockState state) {
		func_186014_b((y << 8) | (z << 4) | x, state);
	}
	
	/**
	 * Rebuilds the container from arrays in the layout func_186017_a produces, picking
	 * single-state, paletted or raw form from the number of distinct ids.
	 */
	public final void func_186019_a(final byte[] lsbArray, final NibbleArray metaArray, final NibbleArray extraArray) {
		// collect the distinct state ids
		final IntHashSet builder = new IntHashSet();
		// Only changes between neighbouring entries are added, so a run of one state costs one
		// insert; starting from -1 makes sure the first id is added, so the set is never empty.
		for (int i = 0, entryId = -1/* previous id */; i < 4096; i++) {
			int newEntryId = lsbArray[i] & 0xFF;
			newEntryId <<= 4;
			newEntryId |= metaArray.func_177480_a(i);
			
			if (extraArray != null) {
				newEntryId |= extraArray.func_177480_a(i) << 12;
			}
			if (newEntryId != entryId) {
				ReflectionUtils.add(builder, newEntryId);
				entryId = newEntryId;
			}
		}
		
		if (builder.size == 1) {
			// take the only occupied slot
			for (final int value : builder.buckets) {
				if (value != builder.emptyValue) {
					this.storage = null;
					this.paletteSize = (short)value;
					this.palette = null;
					return;
				}
			}
			throw new NoSuchElementException();
		} else {
			// More than 255 distinct ids skip the palette and store raw ids at 16 bits;
			// paletteSize is left as it was.
			if (builder.size > 255) {
				this.bitsPerEntry = 16; // raw state ids, no palette
				this.palette = null;
			} else {
				final int paletteBits = ReflectionUtils.ceilLog2(builder.size);
				this.bitsPerEntry = (short)ReflectionUtils.tableSize(paletteBits);
				this.paletteSize = (short)builder.size;
				
				// The palette array is reused only when its length already equals 1 <<
				// paletteBits.
				if (this.palette == null || this.palette.length != 1 << paletteBits) {
					this.palette = new short[1 << paletteBits];
				}
				
				int index = 0;
				final IntIterator iter = ReflectionUtils.iteratorOf(builder);
				
				while (iter.hasNext()) {
					final int value = iter.nextInt();
					this.palette[index++] = (short)value;
				}
				
				// Kept sorted because findInPalette reports a missing id by its insertion point.
				BlockStateIds.sortPalette(this.palette, this.paletteSize);
			}
		}
		
		long[] storage;
		// Reallocated when absent or the wrong size: 4096 entries at bitsPerEntry bits take 64 *
		// bitsPerEntry longs, e.g. 1024 for 16 bits.
		if ((storage = this.storage) == null || storage.length != (64 * this.bitsPerEntry)) {
			this.storage = storage = new long[64 * this.bitsPerEntry];
		}
		
		// Second pass rebuilds each id exactly as above and writes it, translated to a palette
		// index when a palette exists.
		for (int i = 0; i < 4096; i++) {
			int newEntryId = lsbArray[i] & 0xFF;
			newEntryId <<= 4;
			newEntryId |= metaArray.func_177480_a(i);
			
			if (extraArray != null) {
				newEntryId |= extraArray.func_177480_a(i) << 12;
			}
			
			if (this.palette != null) {
				// state id -> palette index
				newEntryId = BlockStateIds.findInPalette(this.palette, this.paletteSize, newEntryId);
			}
			
			BlockStateIds.writeEntry(storage, this.bitsPerEntry, i, newEntryId);
		}
	}
	
	/**
	 * Writes one entry. A differing id in single-state form goes to expandSingleState, and an id
	 * missing from the palette goes to insertIntoPalette; both receive entryIndex, and the call
	 * returns right after them.
	 */
	@Override public final void func_186014_b(final int entryIndex, final IBlockState state) {
		final int rawId = BlockStateIds.getId(state);
		
		final long[] storage = this.storage;
		final short bits = this.bitsPerEntry;
		if (storage == null) {
			// single state
			if (rawId != this.paletteSize) {
				BlockStateIds.expandSingleState(this, rawId, entryIndex);
				return;
			}
		} else {
			final short paletteSize;
			final short[] palette;
			
			// entryId <- palette lookup
			int entryId = rawId;
			if ((palette = this.palette) != null) {
				// palette lookup
				
				final int paletteIndex;
				// A negative result encodes the insertion point as -(index + 1); e.g. -3 inserts
				// at 2.
				if ((paletteIndex = BlockStateIds.findInPalette(palette, paletteSize = this.paletteSize, rawId)) < 0) {
					// add to palette at the insertion point
					BlockStateIds.insertIntoPalette(this, rawId, -(paletteIndex + 1), entryIndex);
					return;
				}
				
				entryId = paletteIndex;
			}
			
			// fast path
			BlockStateIds.writeEntry(storage, bits, entryIndex, entryId);
		}
	}
	
	/**
	 * Single-state form is sent as a 1-bit section with a one-entry palette and zero data, so
	 * every entry reads palette index 0; other forms send the width, the palette (length 0 for raw
	 * ids) and the long array.
	 */
	@Override public final void func_186009_b(final PacketBuffer pkt) {
		final long[] storage;
		
		if ((storage = this.storage) == null) {
			pkt.writeByte(1);
			
			// single-entry palette
			pkt.func_150787_b(1);
			pkt.func_150787_b(this.paletteSize);
			
			// packed data
			pkt.func_150787_b(64); // long count = ceil(4096 * 1 bit / long bits)
			
			for (int i = 0; i < 64; i++) {
				pkt.writeLong(0L);
			}
			
			return;
		}
		
		pkt.writeByte(this.bitsPerEntry);
		
		// palette
		if (this.palette == null) {
			pkt.func_150787_b(0);
		} else {
			pkt.func_150787_b(this.paletteSize);
			
			for (int i = 0; i < this.paletteSize; i++) {
				pkt.func_150787_b(this.palette[i] & 0xFFFF);
			}
		}
		
		pkt.func_186865_a(storage);
	}
}
