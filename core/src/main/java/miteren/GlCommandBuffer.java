package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Command stream of one recording thread. Each record is an int opcode, an int payload length and
 * the payload, in native byte order. Records collect in a direct buffer that is handed to the GL
 * thread as one batch (GlCommandStream.submitQuery) and then replaced.
 */
public final class GlCommandBuffer {
  /** Batches are handed on without waiting once they pass this size. */
  static final int FLUSH_SIZE = 1 << 20;

  public ByteBuffer buffer;
  /** Payload start of the record opened by beginRecord, or -1. */
  int recordStart = -1;

  public GlCommandBuffer() {
    buffer = allocate(64 << 10);
  }

  private static ByteBuffer allocate(int size) {
    return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
  }

  /**
   * Closes an open record and starts one for op with room for at least payloadBytes; the returned
   * buffer is positioned at the payload.
   */
  public ByteBuffer beginRecord(int op, int payloadBytes) {
    closeRecord();
    ensureRemaining(payloadBytes + 8);
    buffer.putInt(op);
    buffer.putInt(0);
    recordStart = buffer.position();
    return buffer;
  }

  /** Writes the length of the open record, if any. */
  void closeRecord() {
    if (recordStart >= 0) {
      buffer.putInt(recordStart - 4, buffer.position() - recordStart);
      recordStart = -1;
    }
  }

  private void ensureRemaining(int bytes) {
    if (buffer.remaining() < bytes) {
      ByteBuffer grown = allocate(Math.max(buffer.capacity() << 1, buffer.position() + bytes + 1024));
      buffer.flip();
      grown.put(buffer);
      buffer = grown;
    }
  }

  /**
   * Closes the open record and returns the records written so far, ready to read; the stream
   * starts over with a new buffer.
   */
  public ByteBuffer takeBatch() {
    closeRecord();
    ByteBuffer batch = buffer;
    batch.flip();
    buffer = allocate(Math.max(64 << 10, Math.min(batch.capacity(), FLUSH_SIZE << 1)));
    return batch;
  }

  public boolean isEmpty() {
    return buffer.position() == 0 && recordStart < 0;
  }

  /**
   * Ends the record opened by GlCommandStream.beginCommand; a stream that has grown past
   * FLUSH_SIZE is handed to the GL thread.
   */
  public static void endRecord(GlCommandBuffer stream) {
    stream.closeRecord();
    if (stream.buffer.position() >= FLUSH_SIZE) {
      GlCommandStream.flush(stream);
    }
  }

  /**
   * Reads the header of the next record of a batch: returns its opcode and leaves the batch
   * positioned at the payload with the limit at its end. Call skipRecord to move past it.
   */
  public static int nextRecord(ByteBuffer batch, int batchLimit) {
    int op = batch.getInt();
    int length = batch.getInt();
    batch.limit(batch.position() + length);
    return op;
  }

  /** Moves a batch past the current record. */
  public static void skipRecord(ByteBuffer batch, int batchLimit) {
    batch.position(batch.limit());
    batch.limit(batchLimit);
  }
}
