package miteren;

import java.nio.Buffer;

/**
 * Plain holder for an end, a buffer and a start.
 */
class BufferRange
{
	int end;
	Buffer buffer;
	int start;

	BufferRange() {
		this((byte)0);
	}

	private BufferRange(byte marker) {}
}
