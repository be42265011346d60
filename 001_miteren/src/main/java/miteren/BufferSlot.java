package miteren;

import java.nio.Buffer;

/**
 * Plain holder for an end, a buffer and a start.
 */
class BufferSlot
{
	int end;
	Buffer buffer;
	int start;

	BufferSlot() {
		this((byte)0);
	}

	private BufferSlot(byte marker) {}
}
