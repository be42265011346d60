package miteren;

import java.nio.Buffer;

/**
 * Plain holder for an index, a buffer and a count.
 */
class BufferSlot
{
	int index;
	Buffer buffer;
	int count;

	BufferSlot() {
		this((byte)0);
	}

	private BufferSlot(byte marker) {}
}
