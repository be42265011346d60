package miteren;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/** The game thread's GL calls, recorded by the facades into the command stream. */
class GlCommandStreamTest {

  /** Each case records on a thread of its own, so it starts from a new tracker. */
  private static void onNewThread(Runnable body) throws Throwable {
    AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
    Thread thread = new Thread(() -> {
      try {
        body.run();
      } catch (Throwable t) {
        failure.set(t);
      }
    });
    thread.start();
    thread.join();
    if (failure.get() != null) {
      throw failure.get();
    }
  }

  /** Opcodes of the records that the current thread's stream holds (the stream is emptied). */
  private static List<Integer> recordedOps(List<ByteBuffer> payloads) {
    ByteBuffer batch = GlCommandStream.current().commands.takeBatch();
    int end = batch.limit();
    List<Integer> ops = new ArrayList<Integer>();
    while (batch.position() < end) {
      ops.add(GlCommandBuffer.nextRecord(batch, end));
      if (payloads != null) {
        payloads.add(batch.slice().order(batch.order()));
      }
      GlCommandBuffer.skipRecord(batch, end);
    }
    return ops;
  }

  @Test
  void beginVertexEndAreRecordedAfterTheMatrixSync() throws Throwable {
    onNewThread(() -> {
      GlCommandEncoder.begin(GL11.GL_TRIANGLES);
      GlCommandEncoder.vertex3f(1, 2, 3);
      GlCommandEncoder.endPrimitive();
      List<ByteBuffer> payloads = new ArrayList<ByteBuffer>();
      List<Integer> ops = recordedOps(payloads);
      int n = ops.size();
      // the dirty matrices are loaded before the first draw: three stacks, then the mode again
      assertEquals(GlCommandOpcodes.GL11_MATRIX_MODE, (int) ops.get(0));
      assertEquals(13, n);
      assertEquals(GlCommandOpcodes.GL11_BEGIN, (int) ops.get(n - 3));
      assertEquals(GL11.GL_TRIANGLES, payloads.get(n - 3).getInt());
      assertEquals(GlCommandOpcodes.GL11_VERTEX_3F, (int) ops.get(n - 2));
      ByteBuffer vertex = payloads.get(n - 2);
      assertEquals(12, vertex.remaining());
      assertEquals(3.0f, vertex.getFloat(8));
      assertEquals(GlCommandOpcodes.GL11_END, (int) ops.get(n - 1));
      // a second draw finds nothing left to sync
      GlCommandEncoder.begin(GL11.GL_LINES);
      assertEquals(1, recordedOps(null).size());
    });
  }

  @Test
  void bindBufferInsideBeginEndReportsInvalidOperation() throws Throwable {
    onNewThread(() -> {
      GlCommandEncoder.begin(GL11.GL_QUADS);
      recordedOps(null);
      VboEmulator.bindBuffer(34962, 5);
      assertTrue(recordedOps(null).isEmpty());
      assertEquals(0, GlCommandStream.current().arrayBuffer);
      GlCommandEncoder.endPrimitive();
      assertEquals(GL11.GL_INVALID_OPERATION, GlCommandEncoder.getError());
    });
  }

  @Test
  void redundantStateIsDroppedAndQueriesAreAnsweredFromTheTracker() throws Throwable {
    onNewThread(() -> {
      GlCommandEncoder.viewport(1, 2, 30, 40);
      GlCommandEncoder.viewport(1, 2, 30, 40);
      GlCommandEncoder.enable(GL11.GL_SCISSOR_TEST);
      GlCommandEncoder.enable(GL11.GL_SCISSOR_TEST);
      assertEquals(2, recordedOps(null).size());
      IntBuffer viewport = IntBuffer.allocate(4);
      GlCommandEncoder.getIntegerv(GL11.GL_VIEWPORT, viewport);
      assertArrayEquals(new int[] { 1, 2, 30, 40 }, viewport.array());
      assertTrue(GlCommandEncoder.isEnabled(GL11.GL_SCISSOR_TEST));
      assertTrue(recordedOps(null).isEmpty());
    });
  }

  @Test
  void matrixStackRules() throws Throwable {
    onNewThread(() -> {
      GlCommandEncoder.pushMatrix();
      GlCommandEncoder.translatef(1, 2, 3);
      GlCommandEncoder.scale(2, 2, 2);
      GlCommandEncoder.rotatef(90, 0, 0, 1);
      FloatBuffer matrix = FloatBuffer.allocate(16);
      GlCommandEncoder.getFloatv(GL11.GL_MODELVIEW_MATRIX, matrix);
      // translate * scale * rotate(90 about z): x maps to 2y, y to -2x
      assertArrayEquals(new float[] { 0, 2, 0, 0, -2, 0, 0, 0, 0, 0, 2, 0, 1, 2, 3, 1 }, matrix.array(), 1e-6f);
      GlCommandEncoder.popMatrix();
      GlCommandEncoder.getFloatv(GL11.GL_MODELVIEW_MATRIX, matrix);
      assertEquals(0.0f, matrix.get(12));
      assertEquals(1.0f, matrix.get(5));
      GlCommandEncoder.popMatrix();
      assertEquals(1284, GlCommandEncoder.getError());
      // matrix calls reach the stream only while a list is compiled
      assertTrue(recordedOps(null).isEmpty());
      // a list compiled under a pushed matrix may pop it
      GlCommandEncoder.pushMatrix();
      GlCommandEncoder.newList(GlCommandEncoder.genLists(1), GL11.GL_COMPILE);
      GlCommandEncoder.popMatrix();
      GlCommandEncoder.endList();
      assertEquals(GL11.GL_NO_ERROR, GlCommandStream.current().error);
    });
  }

  @Test
  void displayListAndAttribStateReplay() throws Throwable {
    onNewThread(() -> {
      int list = GlCommandEncoder.genLists(1);
      GlCommandEncoder.newList(list, GL11.GL_COMPILE);
      GlCommandEncoder.color4f(0.5f, 0.25f, 1, 1);
      GlCommandEncoder.enable(GL11.GL_SCISSOR_TEST);
      GlCommandEncoder.endList();
      GLStateTracker m = GlCommandStream.current();
      assertEquals(1.0f, m.red);
      assertFalse(GlCommandEncoder.isEnabled(GL11.GL_SCISSOR_TEST));
      recordedOps(null);
      GlCommandEncoder.callList(list);
      assertTrue(recordedOps(null).contains(GlCommandOpcodes.GL11_CALL_LIST));
      m = GlCommandStream.current();
      assertEquals(0.25f, m.green);
      assertTrue(GlCommandEncoder.isEnabled(GL11.GL_SCISSOR_TEST));

      GlCommandEncoder.pushAttrib(GL11.GL_ENABLE_BIT);
      GlCommandEncoder.disable(GL11.GL_SCISSOR_TEST);
      assertFalse(GlCommandEncoder.isEnabled(GL11.GL_SCISSOR_TEST));
      GlCommandEncoder.popAttrib();
      assertTrue(GlCommandEncoder.isEnabled(GL11.GL_SCISSOR_TEST));
      GlCommandEncoder.popAttrib();
      assertEquals(1284, GlCommandEncoder.getError());
    });
  }

  @Test
  void perUnitStateGoesToTheUnitsSelectedThroughGl13() throws Throwable {
    onNewThread(() -> {
      GlCommandEncoder.activeTexture(GL13.GL_TEXTURE1);
      GlCommandEncoder.bindTexture(GL11.GL_TEXTURE_2D, 7);
      GlCommandEncoder.enable(GL11.GL_TEXTURE_2D);
      GlCommandEncoder.clientActiveTexture(GL13.GL_TEXTURE2);
      GlCommandEncoder.enableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
      GLStateTracker m = GlCommandStream.current();
      assertEquals(7, m.units[1].texture2D);
      assertEquals(0, m.units[0].texture2D);
      assertTrue(ReflectionUtils.contains(m.units[1].enabledCaps, GL11.GL_TEXTURE_2D));
      assertTrue(ReflectionUtils.contains(m.units[2].enabledCaps, GL11.GL_TEXTURE_COORD_ARRAY));
      List<ByteBuffer> payloads = new ArrayList<ByteBuffer>();
      List<Integer> ops = recordedOps(payloads);
      int n = ops.size();
      assertEquals(Arrays.asList(GlCommandOpcodes.GL13_ACTIVE_TEXTURE, GlCommandOpcodes.GL11_BIND_TEXTURE, GlCommandOpcodes.GL11_ENABLE,
          GlCommandOpcodes.GL13_CLIENT_ACTIVE_TEXTURE, GlCommandOpcodes.GL11_ENABLE_CLIENT_STATE), ops.subList(n - 5, n));
      assertEquals(GL13.GL_TEXTURE1, payloads.get(n - 5).getInt());
      assertEquals(GL13.GL_TEXTURE2, payloads.get(n - 2).getInt());
    });
  }

  static final AtomicReference<Object> gameResult = new AtomicReference<Object>();

  /** Stands for the game's main: its queries go to the thread that serves the stream. */
  public static void gameMain(String[] args) {
    GlCommandBuffer stream = GlCommandStream.current().commands;
    GlCommandStream.beginCommand(stream, 9999, 0);
    try {
      GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream));
      gameResult.set("no failure");
    } catch (IllegalStateException e) {
      gameResult.set(args[0] + ": " + e.getMessage());
    }
  }

  @Test
  void mainThreadServesTheGameThreadsStream() throws Throwable {
    GlCommandStream.launchMain(MethodHandles.lookup().findStatic(GlCommandStreamTest.class, "gameMain",
        MethodType.methodType(void.class, String[].class)), new String[] { "served" });
    try {
      GlCommandStream.runMainThread();
    } finally {
      GlCommandStream.glThread = null;
    }
    assertEquals("served: unknown GL command 9999", gameResult.get());
    assertNull(GlCommandStream.awaitResult(GlCommandStream.submitQuery(new GlCommandBuffer())));
  }
}
