package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

final class DoubleBufferWriter extends ValueOps
{
	@Override
	public final Object applyBoolean(boolean value, Object target) {
		DoubleBuffer buffer = (DoubleBuffer)target;
		if(1 > buffer.remaining()) {
			throw new BufferOverflowException();
		} else {
			// Absolute put, so the buffer position stays the same; true is stored as 1.0 and false
			// as 0.0.
			buffer.put(buffer.position(), (double)(value?1.0F:0.0F));
			return null;
		}
	}

	@Override
	public final Object getDefault() {
		return null;
	}

	public DoubleBufferWriter() {}

	@Override
	@CompatibilityMarker
	public final Object applyTo(GLStateTracker state, int pname, Object target) {
		DoubleBuffer buffer = (DoubleBuffer)target;
		GlCommandBuffer stream = state.commands;
		ByteBuffer command;
		(command = GlCommandStream.beginCommand(stream, GlCommandOpcodes.GL11_GET_DOUBLE_ARRAY, 12)).putInt(pname);
		// Asks for at most 16 values, capped by the space left in the buffer.
		command.putInt(Math.min(buffer.remaining(), 16));
		int position = buffer.position();
		DoubleBuffer result = (DoubleBuffer)GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream));
		buffer.put(result);
		// Restores the position, since the relative put moved it past the copied values.
		buffer.position(position);
		return null;
	}

	@Override
	public final Object applyDoubles(double[] values, int offset, Object target) {
		DoubleBuffer buffer = (DoubleBuffer)target;
		// Always copies exactly 16 values from offset, so at least 16 must remain in the buffer;
		// fewer throws before anything is written.
		if(16 > buffer.remaining()) {
			throw new BufferOverflowException();
		} else {
			int position = buffer.position();
			buffer.put(values, offset, 16);
			buffer.position(position);
			return null;
		}
	}

	@Override
	public final Object applyInt(int value, Object target) {
		DoubleBuffer buffer = (DoubleBuffer)target;
		if(1 > buffer.remaining()) {
			throw new BufferOverflowException();
		} else {
			buffer.put(buffer.position(), (double)value);
			return null;
		}
	}

	@Override
	public final Object applyRect(int x, int y, int width, int height, Object target) {
		DoubleBuffer buffer = (DoubleBuffer)target;
		if(4 > buffer.remaining()) {
			throw new BufferOverflowException();
		} else {
			int position = buffer.position();
			buffer.put(position, (double)x);
			buffer.put(position + 1, (double)y);
			buffer.put(position + 2, (double)width);
			buffer.put(position + 3, (double)height);
			return null;
		}
	}
}
