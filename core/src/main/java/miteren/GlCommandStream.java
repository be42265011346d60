package miteren;

import java.lang.invoke.MethodHandle;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.PixelFormat;
import org.lwjgl.util.glu.GLU;

/**
 * The GL command stream. The game thread's GL calls are recorded by the facades into its
 * tracker's GlCommandBuffer; batches go to the main thread, which owns the display and plays
 * them (play). Queries end a batch and wait for the value the main thread hands back.
 */
public final class GlCommandStream {
  static final Logger LOGGER = LogManager.getLogger(DebugCategory.LWJGL.getName());

  /** A batch handed to the GL thread; its reply is the value of the batch's last record. */
  private static final class Batch {
    final ByteBuffer records;
    final CompletableFuture<Object> reply = new CompletableFuture<Object>();

    Batch(ByteBuffer records) {
      this.records = records;
    }
  }

  private static final Batch END = new Batch(null);
  private static final LinkedBlockingQueue<Batch> queue = new LinkedBlockingQueue<Batch>();
  /** The thread that plays the stream; while null, batches are played by the recording thread. */
  static volatile Thread glThread;
  private static volatile GLInfo info;
  private static MethodHandle gameMain;
  private static String[] gameArgs;

  private GlCommandStream() {
  }

  // ---- launch -------------------------------------------------------------------------------

  /** Stores the game's main and its arguments for runMainThread. */
  public static void launchMain(MethodHandle main, String[] args) {
    gameMain = main;
    gameArgs = args;
  }

  /**
   * Client main-thread entry: starts the game's main on a new thread, then plays its command
   * stream on this thread until the game thread ends.
   */
  public static void runMainThread() {
    final MethodHandle main = gameMain;
    final String[] args = gameArgs;
    if (main == null) {
      throw new IllegalStateException("launchMain was not called");
    }
    glThread = Thread.currentThread();
    Thread game = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          main.invokeExact(args);
        } catch (Throwable t) {
          LOGGER.error("game thread failed", t);
        } finally {
          queue.add(END);
        }
      }
    }, "Client thread");
    game.setContextClassLoader(Thread.currentThread().getContextClassLoader());
    game.start();
    serve();
  }

  /** Plays batches from the queue until the game thread has ended. */
  static void serve() {
    while (true) {
      Batch batch;
      try {
        batch = queue.take();
      } catch (InterruptedException e) {
        continue;
      }
      if (batch == END) {
        return;
      }
      run(batch);
    }
  }

  private static void run(Batch batch) {
    try {
      batch.reply.complete(play(batch.records));
    } catch (Throwable t) {
      batch.reply.completeExceptionally(t);
    }
  }

  // ---- recording ------------------------------------------------------------------------------

  /** The calling thread's tracker. */
  public static GLStateTracker current() {
    return (GLStateTracker) GLStateTracker.instances.get();
  }

  /** Keeps the first error for glGetError and logs it. */
  public static void error(GLStateTracker state, int glError, String format, Object... args) {
    if (state.error == GL11.GL_NO_ERROR) {
      state.error = glError;
    }
    LOGGER.warn("GL error {}: {}", glError, args.length == 0 ? format : String.format(format, args));
  }

  public static ByteBuffer beginCommand(GlCommandBuffer stream, int op, int payloadBytes) {
    return stream.beginRecord(op, payloadBytes);
  }

  public static void writeCommand(GlCommandBuffer stream, int op) {
    stream.beginRecord(op, 0);
    GlCommandBuffer.endRecord(stream);
  }

  public static void writeCommand(GlCommandBuffer stream, int op, int a) {
    stream.beginRecord(op, 4).putInt(a);
    GlCommandBuffer.endRecord(stream);
  }

  public static void writeCommand(GlCommandBuffer stream, int op, boolean a) {
    writeCommand(stream, op, a ? 1 : 0);
  }

  public static void writeCommand(GlCommandBuffer stream, int op, int a, int b) {
    stream.beginRecord(op, 8).putInt(a).putInt(b);
    GlCommandBuffer.endRecord(stream);
  }

  public static void writeCommand(GlCommandBuffer stream, int op, int a, int b, int c) {
    stream.beginRecord(op, 12).putInt(a).putInt(b).putInt(c);
    GlCommandBuffer.endRecord(stream);
  }

  public static void writeCommand(GlCommandBuffer stream, int op, int a, int b, int c, int d) {
    stream.beginRecord(op, 16).putInt(a).putInt(b).putInt(c).putInt(d);
    GlCommandBuffer.endRecord(stream);
  }

  public static void writeCommand(GlCommandBuffer stream, int op, float a) {
    stream.beginRecord(op, 4).putFloat(a);
    GlCommandBuffer.endRecord(stream);
  }

  public static void writeCommand(GlCommandBuffer stream, int op, float a, float b) {
    stream.beginRecord(op, 8).putFloat(a).putFloat(b);
    GlCommandBuffer.endRecord(stream);
  }

  public static void writeCommand(GlCommandBuffer stream, int op, float a, float b, float c) {
    stream.beginRecord(op, 12).putFloat(a).putFloat(b).putFloat(c);
    GlCommandBuffer.endRecord(stream);
  }

  public static void writeCommand(GlCommandBuffer stream, int op, float a, float b, float c, float d) {
    stream.beginRecord(op, 16).putFloat(a).putFloat(b).putFloat(c).putFloat(d);
    GlCommandBuffer.endRecord(stream);
  }

  /** Records a command and hands the stream to the GL thread without waiting. */
  public static void sendCommand(GlCommandBuffer stream, int op) {
    writeCommand(stream, op);
    flush(stream);
  }

  public static void sendBooleanCommand(GlCommandBuffer stream, int op, boolean value) {
    writeCommand(stream, op, value);
    flush(stream);
  }

  public static void sendIntCommand(GlCommandBuffer stream, int op, int value) {
    writeCommand(stream, op, value);
    flush(stream);
  }

  /** Hands what the stream holds to the GL thread; returns the future of its last record. */
  public static Future submitQuery(GlCommandBuffer stream) {
    Batch batch = new Batch(stream.takeBatch());
    Thread gl = glThread;
    if (gl == null || gl == Thread.currentThread()) {
      run(batch);
    } else {
      queue.add(batch);
    }
    return batch.reply;
  }

  static void flush(GlCommandBuffer stream) {
    if (!stream.isEmpty()) {
      submitQuery(stream);
    }
  }

  /** Waits for a reply without being interruptible; failures on the GL thread are rethrown. */
  public static Object awaitResult(Future future) {
    boolean interrupted = false;
    try {
      while (true) {
        try {
          return future.get();
        } catch (InterruptedException e) {
          interrupted = true;
        } catch (ExecutionException e) {
          Throwable cause = e.getCause();
          if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
          }
          if (cause instanceof Error) {
            throw (Error) cause;
          }
          throw new RuntimeException(cause);
        }
      }
    } finally {
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }
  }

  // ---- context info -------------------------------------------------------------------------

  public static GLInfo getInfo() {
    return info;
  }

  public static void setInfo(GLInfo value) {
    info = value;
  }

  /** A new context's viewport covers the window. */
  public static void initState(GLStateTracker state) {
    GLInfo current = info;
    state.viewportX = 0;
    state.viewportY = 0;
    state.viewportWidth = current.viewportWidth;
    state.viewportHeight = current.viewportHeight;
  }

  // ---- texture units and change flags ------------------------------------------------------

  public static int activeTextureIndex(GLStateTracker state) {
    return state.activeTexture;
  }

  public static TextureUnitState activeTextureUnit(GLStateTracker state) {
    return state.units[state.activeTexture];
  }

  public static TextureUnitState clientTextureUnit(GLStateTracker state) {
    return state.units[state.clientActiveTexture];
  }

  public static TextureUnitState textureUnit(GLStateTracker state, int glUnit) {
    return state.units[glUnit - GL13.GL_TEXTURE0];
  }

  /** Highest texture unit that holds any state, or -1. */
  public static int maxTextureUnit(GLStateTracker state) {
    for (int i = state.units.length - 1; i >= 0; --i) {
      TextureUnitState u = state.units[i];
      if (u.enabledCaps.size != 0 || u.coordArrayBuffer != 0 || u.coordPointer != null || u.texture1D != 0 || u.texture2D != 0 || u.texture3D != 0 || u.textureCubeMap != 0) {
        return i;
      }
    }
    return -1;
  }

  public static TextureUnitChanges unitFlags(DisplayListChanges changes, int unit) {
    if (unit >= changes.units.length) {
      TextureUnitChanges[] grown = new TextureUnitChanges[unit + 1];
      System.arraycopy(changes.units, 0, grown, 0, changes.units.length);
      changes.units = grown;
    }
    if (changes.units[unit] == null) {
      changes.units[unit] = new TextureUnitChanges();
    }
    return changes.units[unit];
  }

  public static void markCapability(DisplayListChanges changes, int cap) {
    ReflectionUtils.add(changes.capabilities, cap);
  }

  public static void markUnitCapability(TextureUnitChanges flags, int cap) {
    ReflectionUtils.add(flags.capabilities, cap);
  }

  /** Header of a draw from client arrays: the array buffer to bind again after the draw. */
  public static int clientArrayHeader(GLStateTracker state) {
    return state.arrayBuffer;
  }

  // ---- queries ------------------------------------------------------------------------------

  public static ValueOps intArrayQuery() { return ValueOps.intBufferOps; }
  public static ValueOps floatQuery() { return ValueOps.floatOps; }
  public static ValueOps intQuery() { return ValueOps.intOps; }
  public static ValueOps booleanQuery() { return ValueOps.booleanOps; }
  public static ValueOps floatArrayQuery() { return ValueOps.floatBufferOps; }

  /** Answers glGet* from the tracked state where it holds the value, else from the GL thread. */
  public static Object queryState(ValueOps ops, int pname, Object target) {
    GLStateTracker state = current();
    if (state.beginMode != -1) {
      error(state, GL11.GL_INVALID_OPERATION, "glGet within glBegin..glEnd");
      return ops.getDefault();
    }
    switch (pname) {
    case GL11.GL_VIEWPORT:
      return ops.applyRect(state.viewportX, state.viewportY, state.viewportWidth, state.viewportHeight, target);
    case GL11.GL_MODELVIEW_MATRIX:
      return ops.applyDoubles(state.modelView.data, state.modelView.offset, target);
    case GL11.GL_PROJECTION_MATRIX:
      return ops.applyDoubles(state.projection.data, state.projection.offset, target);
    case GL11.GL_TEXTURE_MATRIX:
      MatrixStack texture = activeTextureUnit(state).textureMatrix;
      return ops.applyDoubles(texture.data, texture.offset, target);
    case GL11.GL_MATRIX_MODE:
      return ops.applyInt(state.currentMatrix.mode, target);
    case GL11.GL_TEXTURE_BINDING_2D:
      return ops.applyInt(activeTextureUnit(state).texture2D, target);
    case GL13.GL_ACTIVE_TEXTURE:
      return ops.applyInt(GL13.GL_TEXTURE0 + state.activeTexture, target);
    case GL15.GL_ARRAY_BUFFER_BINDING:
      return ops.applyInt(state.arrayBuffer, target);
    case GL15.GL_ELEMENT_ARRAY_BUFFER_BINDING:
      return ops.applyInt(state.elementBuffer, target);
    default:
      return ops.applyTo(state, pname, target);
    }
  }

  // ---- attribute stacks and display lists --------------------------------------------------

  /** glPushAttrib/glPushClientAttrib: a child tracker holds the state until the pop. */
  public static void pushAttrib(GLStateTracker state, int mask, boolean client) {
    int depth = 0;
    for (GLStateTracker t = state; t.parent != null && t.attribMask != -1; t = t.parent) {
      ++depth;
    }
    if (depth >= 16) {
      error(state, GL11.GL_STACK_OVERFLOW, "gl%sPushAttrib exceeds the attribute stack", client ? "Client" : "");
      return;
    }
    GLStateTracker.instances.set(new GLStateTracker(state, mask));
  }

  /** glPopAttrib/glPopClientAttrib: the parent's state is current again. */
  public static void popAttrib(GLStateTracker state, boolean client) {
    GLStateTracker parent = state.parent;
    if (parent == null || state.attribMask == -1) {
      error(state, GL11.GL_STACK_UNDERFLOW, "gl%sPopAttrib with an empty attribute stack", client ? "Client" : "");
      return;
    }
    if (parent.error == GL11.GL_NO_ERROR) {
      parent.error = state.error;
    }
    GLStateTracker.instances.set(parent);
  }

  /** glNewList: the list is compiled in a deep copy of the tracked state. */
  public static void beginCompilation(GLStateTracker state) {
    GLStateTracker.instances.set(new GLStateTracker(state, -1));
  }

  public static void finishList(DisplayList list, GLStateTracker state) {
    list.state = state;
  }

  /** glEndList: returns the tracker that is current again, with the list applied for COMPILE_AND_EXECUTE. */
  public static GLStateTracker endCompilation(GLStateTracker state) {
    GLStateTracker parent = state.parent;
    if (parent.error == GL11.GL_NO_ERROR) {
      parent.error = state.error;
    }
    GLStateTracker.instances.set(parent);
    if (!state.compileOnly) {
      DisplayList list = new DisplayList();
      list.state = state;
      executeList(list, parent);
      copyMatrix(state.modelView, parent.modelView);
      copyMatrix(state.projection, parent.projection);
    }
    return parent;
  }

  private static void copyMatrix(MatrixStack from, MatrixStack to) {
    to.data = from.data.clone();
    to.offset = from.offset;
    to.depth = from.depth;
    to.dirty = true;
  }

  /** Applies what a called list set to the tracked state. */
  public static void executeList(DisplayList list, GLStateTracker state) {
    GLStateTracker listState = list.state;
    DisplayListChanges changes = listState.changes;
    if (changes.colorChanged) {
      state.red = listState.red;
      state.green = listState.green;
      state.blue = listState.blue;
      state.alpha = listState.alpha;
    }
    if (changes.normalChanged) {
      state.normalX = listState.normalX;
      state.normalY = listState.normalY;
      state.normalZ = listState.normalZ;
    }
    if (changes.viewportChanged) {
      state.viewportX = listState.viewportX;
      state.viewportY = listState.viewportY;
      state.viewportWidth = listState.viewportWidth;
      state.viewportHeight = listState.viewportHeight;
    }
    applyCapabilities(changes.capabilities, listState.enabledCaps, state.enabledCaps);
    for (int i = 0; i < changes.units.length; ++i) {
      TextureUnitChanges flags = changes.units[i];
      if (flags == null) {
        continue;
      }
      TextureUnitState from = listState.units[i];
      TextureUnitState to = state.units[i];
      if (flags.texCoordChanged) {
        to.s = from.s;
        to.t = from.t;
        to.r = from.r;
        to.q = from.q;
      }
      if (flags.texture1DChanged) to.texture1D = from.texture1D;
      if (flags.texture2DChanged) to.texture2D = from.texture2D;
      if (flags.texture3DChanged) to.texture3D = from.texture3D;
      if (flags.textureCubeMapChanged) to.textureCubeMap = from.textureCubeMap;
      applyCapabilities(flags.capabilities, from.enabledCaps, to.enabledCaps);
    }
    if (state.changes != null) {
      state.changes.colorChanged |= changes.colorChanged;
      state.changes.normalChanged |= changes.normalChanged;
      state.changes.viewportChanged |= changes.viewportChanged;
    }
  }

  private static void applyCapabilities(IntHashSet changed, IntHashSet from, IntHashSet to) {
    for (IntIterator it = ReflectionUtils.iteratorOf(changed); it.hasNext();) {
      int cap = it.nextInt();
      if (ReflectionUtils.contains(from, cap)) {
        ReflectionUtils.add(to, cap);
      } else {
        ReflectionUtils.remove(to, cap);
      }
    }
  }

  // ---- matrices -------------------------------------------------------------------------------

  public static MatrixStack matrixStack(GLStateTracker state) {
    return state.currentMatrix;
  }

  public static void setMatrixMode(GLStateTracker state, int mode) {
    switch (mode) {
    case GL11.GL_MODELVIEW:
      state.currentMatrix = state.modelView;
      break;
    case GL11.GL_PROJECTION:
      state.currentMatrix = state.projection;
      break;
    case GL11.GL_TEXTURE:
      state.currentMatrix = activeTextureUnit(state).textureMatrix;
      break;
    default:
      throw new UnsupportedOperationException("matrix mode " + mode);
    }
  }

  /** GL's stack depth: the current matrix counts. */
  public static int depth(MatrixStack stack) {
    return stack.depth + 1;
  }

  public static int maxDepth(MatrixStack stack) {
    return stack.capacity;
  }

  /** One identity matrix, depth 1. */
  public static void resetMatrix(MatrixStack stack) {
    stack.offset = 0;
    stack.depth = 0;
    loadIdentity(stack);
  }

  public static void loadIdentity(MatrixStack stack) {
    System.arraycopy(Matrix4.identity, 0, stack.data, stack.offset, 16);
    stack.dirty = true;
  }

  public static void push(MatrixStack stack) {
    int next = stack.offset + 16;
    if (stack.data.length < next + 16) {
      double[] grown = new double[Math.min(stack.capacity << 4, Math.max(stack.data.length << 1, next + 16))];
      System.arraycopy(stack.data, 0, grown, 0, stack.data.length);
      stack.data = grown;
    }
    System.arraycopy(stack.data, stack.offset, stack.data, next, 16);
    stack.offset = next;
    stack.depth++;
  }

  public static void pop(MatrixStack stack) {
    stack.offset -= 16;
    stack.depth--;
    stack.dirty = true;
  }

  /** current = current * values (both column-major). */
  public static void multiply(MatrixStack stack, double[] values) {
    double[] d = stack.data;
    int o = stack.offset;
    double[] result = new double[16];
    for (int col = 0; col < 4; ++col) {
      for (int row = 0; row < 4; ++row) {
        double sum = 0.0;
        for (int k = 0; k < 4; ++k) {
          sum += d[o + (k << 2) + row] * values[(col << 2) + k];
        }
        result[(col << 2) + row] = sum;
      }
    }
    System.arraycopy(result, 0, d, o, 16);
    stack.dirty = true;
  }

  public static void translate(MatrixStack stack, double x, double y, double z) {
    double[] d = stack.data;
    int o = stack.offset;
    for (int row = 0; row < 4; ++row) {
      d[o + 12 + row] += d[o + row] * x + d[o + 4 + row] * y + d[o + 8 + row] * z;
    }
    stack.dirty = true;
  }

  public static void scale(MatrixStack stack, double x, double y, double z) {
    double[] d = stack.data;
    int o = stack.offset;
    for (int row = 0; row < 4; ++row) {
      d[o + row] *= x;
      d[o + 4 + row] *= y;
      d[o + 8 + row] *= z;
    }
    stack.dirty = true;
  }

  /** glRotate: angle in degrees about the axis (x, y, z). */
  public static void rotate(MatrixStack stack, double angle, double x, double y, double z) {
    double length = Math.sqrt(x * x + y * y + z * z);
    if (length == 0.0) {
      return;
    }
    x /= length;
    y /= length;
    z /= length;
    double radians = Math.toRadians(angle);
    double c = Math.cos(radians);
    double s = Math.sin(radians);
    double t = 1.0 - c;
    multiply(stack, new double[] {
      x * x * t + c, y * x * t + z * s, x * z * t - y * s, 0.0,
      x * y * t - z * s, y * y * t + c, y * z * t + x * s, 0.0,
      x * z * t + y * s, y * z * t - x * s, z * z * t + c, 0.0,
      0.0, 0.0, 0.0, 1.0 });
  }

  public static void ortho(MatrixStack stack, double left, double right, double bottom, double top, double zNear, double zFar) {
    multiply(stack, new double[] {
      2.0 / (right - left), 0.0, 0.0, 0.0,
      0.0, 2.0 / (top - bottom), 0.0, 0.0,
      0.0, 0.0, -2.0 / (zFar - zNear), 0.0,
      -(right + left) / (right - left), -(top + bottom) / (top - bottom), -(zFar + zNear) / (zFar - zNear), 1.0 });
  }

  /**
   * Before a draw or a list call: loads the matrices changed since the last sync (all of them
   * when force is set) into GL, as they are tracked here.
   */
  public static void syncState(GLStateTracker state, boolean force) {
    MatrixStack texture = activeTextureUnit(state).textureMatrix;
    boolean written = syncMatrix(state, state.modelView, force);
    written |= syncMatrix(state, state.projection, force);
    written |= syncMatrix(state, texture, force);
    if (written) {
      writeCommand(state.commands, GlCommandOpcodes.GL11_MATRIX_MODE, state.currentMatrix.mode);
    }
  }

  private static boolean syncMatrix(GLStateTracker state, MatrixStack stack, boolean force) {
    if (!stack.dirty && !force) {
      return false;
    }
    writeCommand(state.commands, GlCommandOpcodes.GL11_MATRIX_MODE, stack.mode);
    writeCommand(state.commands, GlCommandOpcodes.GL11_LOAD_IDENTITY);
    ByteBuffer buf = beginCommand(state.commands, GlCommandOpcodes.GL11_MULT_MATRIX_D, 128);
    for (int i = 0; i < 16; ++i) {
      buf.putDouble(stack.data[stack.offset + i]);
    }
    GlCommandBuffer.endRecord(state.commands);
    stack.dirty = false;
    return true;
  }

  // ---- enum names -----------------------------------------------------------------------------

  /** Pairs of GL constant name and value, from LWJGL's GL11 to GL15 classes. */
  public static String[][] stringTables() {
    List<String[]> rows = new ArrayList<String[]>();
    for (Class<?> owner : new Class<?>[] { GL11.class, GL12.class, GL13.class, GL14.class, GL15.class }) {
      for (Field field : owner.getFields()) {
        if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
          try {
            rows.add(new String[] { field.getName(), Integer.toString(field.getInt(null)) });
          } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
          }
        }
      }
    }
    return rows.toArray(new String[0][]);
  }

  /** Names of the GL constants with this value. */
  public static String[] enumNames(int value) {
    String text = Integer.toString(value);
    List<String> found = new ArrayList<String>();
    for (String[] row : StringTables.TABLES) {
      if (row[1].equals(text)) {
        found.add(row[0]);
      }
    }
    return found.toArray(new String[0]);
  }

  // ---- playing (GL thread) ------------------------------------------------------------------

  /** Plays a batch of records; returns the value of the last one (a query's answer, or null). */
  static Object play(ByteBuffer batch) throws Exception {
    batch.order(ByteOrder.nativeOrder());
    int end = batch.limit();
    Object result = null;
    while (batch.position() < end) {
      int op = GlCommandBuffer.nextRecord(batch, end);
      try {
        result = playRecord(op, batch);
      } catch (Exception e) {
        if (batch.limit() == end) {
          throw e;
        }
        LOGGER.error("GL command " + op + " failed", e);
      } finally {
        GlCommandBuffer.skipRecord(batch, end);
      }
    }
    return result;
  }

  private static ByteBuffer bytes(ByteBuffer b, int length) {
    ByteBuffer slice = b.slice().order(ByteOrder.nativeOrder());
    slice.limit(length);
    b.position(b.position() + length);
    return slice;
  }

  private static FloatBuffer floats(ByteBuffer b, int count) {
    return bytes(b, count << 2).asFloatBuffer();
  }

  private static IntBuffer ints(ByteBuffer b, int count) {
    return bytes(b, count << 2).asIntBuffer();
  }

  private static boolean flag(ByteBuffer b) {
    return b.getInt() != 0;
  }

  private static Object playRecord(int op, ByteBuffer b) throws Exception {
    switch (op) {
    case GlCommandOpcodes.GL11_ALPHA_FUNC: GL11.glAlphaFunc(b.getInt(), b.getFloat()); return null;
    case GlCommandOpcodes.GL11_BEGIN: GL11.glBegin(b.getInt()); return null;
    case GlCommandOpcodes.GL11_END: GL11.glEnd(); return null;
    case GlCommandOpcodes.GL11_BIND_TEXTURE: GL11.glBindTexture(b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_BLEND_FUNC: GL11.glBlendFunc(b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_CALL_LIST: GL11.glCallList(b.getInt()); return null;
    case GlCommandOpcodes.GL11_CLEAR: GL11.glClear(b.getInt()); return null;
    case GlCommandOpcodes.GL11_CLEAR_COLOR: GL11.glClearColor(b.getFloat(), b.getFloat(), b.getFloat(), b.getFloat()); return null;
    case GlCommandOpcodes.GL11_CLEAR_DEPTH: GL11.glClearDepth(b.getDouble()); return null;
    case GlCommandOpcodes.GL11_COLOR_4F: GL11.glColor4f(b.getFloat(), b.getFloat(), b.getFloat(), b.getFloat()); return null;
    case GlCommandOpcodes.GL11_COLOR_MASK: GL11.glColorMask(b.get() != 0, b.get() != 0, b.get() != 0, b.get() != 0); return null;
    case GlCommandOpcodes.GL11_COLOR_MATERIAL: GL11.glColorMaterial(b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_COLOR_POINTER_OFFSET: GL11.glColorPointer(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_VERTEX_POINTER_OFFSET: GL11.glVertexPointer(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_TEX_COORD_POINTER_OFFSET: GL11.glTexCoordPointer(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_COPY_TEX_SUB_IMAGE_2D: GL11.glCopyTexSubImage2D(b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_CULL_FACE: GL11.glCullFace(b.getInt()); return null;
    case GlCommandOpcodes.GL11_DELETE_LISTS: GL11.glDeleteLists(b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_DELETE_TEXTURES: GL11.glDeleteTextures(b.getInt()); return null;
    case GlCommandOpcodes.GL11_DEPTH_FUNC: GL11.glDepthFunc(b.getInt()); return null;
    case GlCommandOpcodes.GL11_DEPTH_MASK: GL11.glDepthMask(flag(b)); return null;
    case GlCommandOpcodes.GL11_DISABLE: GL11.glDisable(b.getInt()); return null;
    case GlCommandOpcodes.GL11_ENABLE: GL11.glEnable(b.getInt()); return null;
    case GlCommandOpcodes.GL11_DISABLE_CLIENT_STATE: GL11.glDisableClientState(b.getInt()); return null;
    case GlCommandOpcodes.GL11_ENABLE_CLIENT_STATE: GL11.glEnableClientState(b.getInt()); return null;
    case GlCommandOpcodes.GL11_DRAW_ARRAYS: drawArrays(b); return null;
    case GlCommandOpcodes.GL11_DRAW_ELEMENTS: GL11.glDrawElements(b.getInt(), b.getInt(), b.getInt(), b.getLong()); return null;
    case GlCommandOpcodes.GL11_NEW_LIST: GL11.glNewList(b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_END_LIST: GL11.glEndList(); return null;
    case GlCommandOpcodes.GL11_FOG: { int pname = b.getInt(); GL11.glFog(pname, floats(b, 4)); return null; }
    case GlCommandOpcodes.GL11_FOG_F: GL11.glFogf(b.getInt(), b.getFloat()); return null;
    case GlCommandOpcodes.GL11_FOG_I: GL11.glFogi(b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_HINT: GL11.glHint(b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_LIGHT: { int light = b.getInt(); int pname = b.getInt(); GL11.glLight(light, pname, floats(b, 4)); return null; }
    case GlCommandOpcodes.GL11_LIGHT_MODEL: { int pname = b.getInt(); GL11.glLightModel(pname, floats(b, 4)); return null; }
    case GlCommandOpcodes.GL11_LINE_WIDTH: GL11.glLineWidth(b.getFloat()); return null;
    case GlCommandOpcodes.GL11_LOAD_IDENTITY: GL11.glLoadIdentity(); return null;
    case GlCommandOpcodes.GL11_LOGIC_OP: GL11.glLogicOp(b.getInt()); return null;
    case GlCommandOpcodes.GL11_MATRIX_MODE: GL11.glMatrixMode(b.getInt()); return null;
    case GlCommandOpcodes.GL11_MULT_MATRIX_D: GL11.glMultMatrix(bytes(b, 128).asDoubleBuffer()); return null;
    case GlCommandOpcodes.GL11_MULT_MATRIX_F: GL11.glMultMatrix(floats(b, 16)); return null;
    case GlCommandOpcodes.GL11_NORMAL_3F: GL11.glNormal3f(b.getFloat(), b.getFloat(), b.getFloat()); return null;
    case GlCommandOpcodes.GL11_ORTHO: GL11.glOrtho(b.getDouble(), b.getDouble(), b.getDouble(), b.getDouble(), b.getDouble(), b.getDouble()); return null;
    case GlCommandOpcodes.GL11_PIXEL_STORE_I: GL11.glPixelStorei(b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_POLYGON_MODE: GL11.glPolygonMode(b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_POLYGON_OFFSET: GL11.glPolygonOffset(b.getFloat(), b.getFloat()); return null;
    case GlCommandOpcodes.GL11_PUSH_ATTRIB: GL11.glPushAttrib(b.getInt()); return null;
    case GlCommandOpcodes.GL11_POP_ATTRIB: GL11.glPopAttrib(); return null;
    case GlCommandOpcodes.GL11_PUSH_CLIENT_ATTRIB: GL11.glPushClientAttrib(b.getInt()); return null;
    case GlCommandOpcodes.GL11_POP_CLIENT_ATTRIB: GL11.glPopClientAttrib(); return null;
    case GlCommandOpcodes.GL11_PUSH_MATRIX: GL11.glPushMatrix(); return null;
    case GlCommandOpcodes.GL11_POP_MATRIX: GL11.glPopMatrix(); return null;
    case GlCommandOpcodes.GL11_ROTATE_D: GL11.glRotated(b.getDouble(), b.getDouble(), b.getDouble(), b.getDouble()); return null;
    case GlCommandOpcodes.GL11_ROTATE_F: GL11.glRotatef(b.getFloat(), b.getFloat(), b.getFloat(), b.getFloat()); return null;
    case GlCommandOpcodes.GL11_SCALE_D: GL11.glScaled(b.getDouble(), b.getDouble(), b.getDouble()); return null;
    case GlCommandOpcodes.GL11_SCALE_F: GL11.glScalef(b.getFloat(), b.getFloat(), b.getFloat()); return null;
    case GlCommandOpcodes.GL11_TRANSLATE_D: GL11.glTranslated(b.getDouble(), b.getDouble(), b.getDouble()); return null;
    case GlCommandOpcodes.GL11_TRANSLATE_F: GL11.glTranslatef(b.getFloat(), b.getFloat(), b.getFloat()); return null;
    case GlCommandOpcodes.GL11_SCISSOR: GL11.glScissor(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_SHADE_MODEL: GL11.glShadeModel(b.getInt()); return null;
    case GlCommandOpcodes.GL11_TEX_COORD_2F: GL11.glTexCoord2f(b.getFloat(), b.getFloat()); return null;
    case GlCommandOpcodes.GL11_TEX_ENV: { int target = b.getInt(); int pname = b.getInt(); GL11.glTexEnv(target, pname, floats(b, 4)); return null; }
    case GlCommandOpcodes.GL11_TEX_ENV_F: GL11.glTexEnvf(b.getInt(), b.getInt(), b.getFloat()); return null;
    case GlCommandOpcodes.GL11_TEX_ENV_I: GL11.glTexEnvi(b.getInt(), b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_TEX_GEN: { int coord = b.getInt(); int pname = b.getInt(); GL11.glTexGen(coord, pname, floats(b, 4)); return null; }
    case GlCommandOpcodes.GL11_TEX_GEN_I: GL11.glTexGeni(b.getInt(), b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_TEX_PARAMETER_F: GL11.glTexParameterf(b.getInt(), b.getInt(), b.getFloat()); return null;
    case GlCommandOpcodes.GL11_TEX_PARAMETER_I: GL11.glTexParameteri(b.getInt(), b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_TEX_IMAGE_2D: {
      int target = b.getInt(), level = b.getInt(), internalFormat = b.getInt(), width = b.getInt(), height = b.getInt(), border = b.getInt(), format = b.getInt(), type = b.getInt(), length = b.getInt();
      GL11.glTexImage2D(target, level, internalFormat, width, height, border, format, type, length < 0 ? null : bytes(b, length));
      return null;
    }
    case GlCommandOpcodes.GL11_TEX_SUB_IMAGE_2D: {
      int target = b.getInt(), level = b.getInt(), x = b.getInt(), y = b.getInt(), width = b.getInt(), height = b.getInt(), format = b.getInt(), type = b.getInt(), length = b.getInt();
      GL11.glTexSubImage2D(target, level, x, y, width, height, format, type, bytes(b, length));
      return null;
    }
    case GlCommandOpcodes.GL11_VERTEX_3F: GL11.glVertex3f(b.getFloat(), b.getFloat(), b.getFloat()); return null;
    case GlCommandOpcodes.GL11_VERTEX_3D: GL11.glVertex3d(b.getDouble(), b.getDouble(), b.getDouble()); return null;
    case GlCommandOpcodes.GL11_VIEWPORT: GL11.glViewport(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL11_GEN_LISTS: return GL11.glGenLists(b.getInt());
    case GlCommandOpcodes.GL11_GEN_TEXTURES_ARRAY: {
      IntBuffer result = BufferUtils.createIntBuffer(b.getInt());
      GL11.glGenTextures(result);
      return result;
    }
    case GlCommandOpcodes.GL11_GET_STRING: return GL11.glGetString(b.getInt());
    case GlCommandOpcodes.GL11_GET_BOOLEAN: return GL11.glGetBoolean(b.getInt());
    case GlCommandOpcodes.GL11_GET_FLOAT: return GL11.glGetFloat(b.getInt());
    case GlCommandOpcodes.GL11_GET_INTEGER: return GL11.glGetInteger(b.getInt());
    case GlCommandOpcodes.GL11_GET_FLOAT_ARRAY: {
      int pname = b.getInt();
      FloatBuffer result = BufferUtils.createFloatBuffer(16);
      GL11.glGetFloat(pname, result);
      result.limit(b.getInt());
      return result;
    }
    case GlCommandOpcodes.GL11_GET_DOUBLE_ARRAY: {
      int pname = b.getInt();
      DoubleBuffer result = BufferUtils.createDoubleBuffer(16);
      GL11.glGetDouble(pname, result);
      result.limit(b.getInt());
      return result;
    }
    case GlCommandOpcodes.GL11_GET_INTEGER_ARRAY: {
      int pname = b.getInt();
      IntBuffer result = BufferUtils.createIntBuffer(16);
      GL11.glGetInteger(pname, result);
      result.limit(b.getInt());
      return result;
    }
    case GlCommandOpcodes.GL11_GET_TEX_IMAGE: {
      int target = b.getInt(), level = b.getInt(), format = b.getInt(), type = b.getInt();
      IntBuffer result = BufferUtils.createIntBuffer(b.getInt());
      GL11.glGetTexImage(target, level, format, type, result);
      return result;
    }
    case GlCommandOpcodes.GL11_IS_TEXTURE: return GL11.glIsTexture(b.getInt());
    case GlCommandOpcodes.GL11_TEX_LEVEL_PARAMETER_I: return GL11.glGetTexLevelParameteri(b.getInt(), b.getInt(), b.getInt());
    case GlCommandOpcodes.GL13_ACTIVE_TEXTURE: GL13.glActiveTexture(b.getInt()); return null;
    case GlCommandOpcodes.GL13_CLIENT_ACTIVE_TEXTURE: GL13.glClientActiveTexture(b.getInt()); return null;
    case GlCommandOpcodes.GL12_DRAW_RANGE_ELEMENTS: GL12.glDrawRangeElements(b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getLong()); return null;
    case GlCommandOpcodes.GL14_BLEND_COLOR: GL14.glBlendColor(b.getFloat(), b.getFloat(), b.getFloat(), b.getFloat()); return null;
    case GlCommandOpcodes.GL14_BLEND_EQUATION: GL14.glBlendEquation(b.getInt()); return null;
    case GlCommandOpcodes.GL14_BLEND_FUNC_SEPARATE: GL14.glBlendFuncSeparate(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL14_MULTI_DRAW_ARRAYS: {
      int mode = b.getInt();
      int count = b.getInt();
      IntBuffer first = ints(b, count);
      GL14.glMultiDrawArrays(mode, first, ints(b, count));
      return null;
    }
    case GlCommandOpcodes.GLU_BUILD_2D_MIPMAPS: {
      int target = b.getInt(), components = b.getInt(), width = b.getInt(), height = b.getInt(), format = b.getInt(), type = b.getInt(), size = b.getInt();
      return GLU.gluBuild2DMipmaps(target, components, width, height, format, type, bytes(b, size));
    }
    case GlCommandOpcodes.GL15_BIND_BUFFER: GL15.glBindBuffer(b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.GL15_BUFFER_DATA: GL15.glBufferData(b.getInt(), b.getLong(), b.getInt()); return null;
    case GlCommandOpcodes.GL15_BUFFER_DATA_B: {
      int target = b.getInt(), usage = b.getInt(), length = b.getInt();
      GL15.glBufferData(target, bytes(b, length), usage);
      return null;
    }
    case GlCommandOpcodes.GL15_BUFFER_SUB_DATA: {
      int target = b.getInt();
      long offset = b.getLong();
      GL15.glBufferSubData(target, offset, bytes(b, b.getInt()));
      return null;
    }
    case GlCommandOpcodes.GL15_DELETE_BUFFERS: GL15.glDeleteBuffers(b.getInt()); return null;
    case GlCommandOpcodes.GL15_GEN_BUFFERS: return GL15.glGenBuffers();
    case GlCommandOpcodes.GL15_GEN_BUFFERS_ARRAY: {
      IntBuffer result = BufferUtils.createIntBuffer(b.getInt());
      GL15.glGenBuffers(result);
      return result;
    }
    case GlCommandOpcodes.GL15_GET_BUFFER_SUB_DATA_I: {
      int target = b.getInt();
      long offset = b.getLong();
      IntBuffer result = BufferUtils.createIntBuffer(b.getInt());
      GL15.glGetBufferSubData(target, offset, result);
      return result;
    }
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_ATTACH_OBJECT_ARB: ARBShaderObjects.glAttachObjectARB(b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_DETACH_OBJECT_ARB: ARBShaderObjects.glDetachObjectARB(b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_COMPILE_SHADER_ARB: ARBShaderObjects.glCompileShaderARB(b.getInt()); return null;
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_CREATE_PROGRAM_OBJECT_ARB: return ARBShaderObjects.glCreateProgramObjectARB();
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_CREATE_SHADER_OBJECT_ARB: return ARBShaderObjects.glCreateShaderObjectARB(b.getInt());
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_DELETE_OBJECT_ARB: ARBShaderObjects.glDeleteObjectARB(b.getInt()); return null;
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_GET_INFO_LOG_ARB: return ARBShaderObjects.glGetInfoLogARB(b.getInt(), b.getInt());
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_GET_OBJECT_PARAMETER_I_ARB: return ARBShaderObjects.glGetObjectParameteriARB(b.getInt(), b.getInt());
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_GET_UNIFORM_LOCATION_ARB: {
      int program = b.getInt();
      return ARBShaderObjects.glGetUniformLocationARB(program, readChars(b));
    }
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_LINK_PROGRAM_ARB: ARBShaderObjects.glLinkProgramARB(b.getInt()); return null;
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_SHADER_SOURCE_ARB: {
      int shader = b.getInt();
      byte[] source = new byte[b.getInt()];
      b.get(source);
      ARBShaderObjects.glShaderSourceARB(shader, new String(source, StandardCharsets.UTF_8));
      return null;
    }
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_UNIFORM_1_F_ARB: ARBShaderObjects.glUniform1fARB(b.getInt(), b.getFloat()); return null;
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_UNIFORM_1_I_ARB: ARBShaderObjects.glUniform1iARB(b.getInt(), b.getInt()); return null;
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_USE_PROGRAM_OBJECT_ARB: ARBShaderObjects.glUseProgramObjectARB(b.getInt()); return null;
    case GlCommandOpcodes.ARB_SHADER_OBJECTS_VALIDATE_PROGRAM_ARB: ARBShaderObjects.glValidateProgramARB(b.getInt()); return null;
    default:
      return playDisplay(op, b);
    }
  }

  private static String readChars(ByteBuffer b) {
    char[] chars = new char[b.getInt()];
    for (int i = 0; i < chars.length; ++i) {
      chars[i] = b.getChar();
    }
    return new String(chars);
  }

  private static Object playDisplay(int op, ByteBuffer b) throws Exception {
    switch (op) {
    case GlCommandOpcodes.DISPLAY_CREATE: {
      int bpp = b.getInt(), alpha = b.getInt(), depth = b.getInt(), stencil = b.getInt(), samples = b.getInt(), aux = b.getInt(), accumBpp = b.getInt(), accumAlpha = b.getInt();
      boolean stereo = b.get() != 0, floatingPoint = b.get() != 0, srgb = b.get() != 0;
      Display.create(new PixelFormat(bpp, alpha, depth, stencil, samples, aux, accumBpp, accumAlpha, stereo, floatingPoint).withSRGB(srgb));
      GLInfo created = new GLInfo();
      created.remote = new GLStateTracker(new GlCommandBuffer());
      created.state.depthBits = depth;
      return created;
    }
    case GlCommandOpcodes.DISPLAY_DESTROY: Display.destroy(); return null;
    case GlCommandOpcodes.DISPLAY_GET_AVAILABLE_DISPLAY_MODES: return Display.getAvailableDisplayModes();
    case GlCommandOpcodes.DISPLAY_PROCESS_MESSAGES: Display.processMessages(); return null;
    case GlCommandOpcodes.DISPLAY_SET_DISPLAY_MODE: {
      int width = b.getInt(), height = b.getInt(), bpp = b.getInt(), frequency = b.getInt();
      DisplayMode mode = new DisplayMode(width, height);
      for (DisplayMode available : Display.getAvailableDisplayModes()) {
        if (available.getWidth() == width && available.getHeight() == height && available.getBitsPerPixel() == bpp && available.getFrequency() == frequency) {
          mode = available;
        }
      }
      Display.setDisplayMode(mode);
      return null;
    }
    case GlCommandOpcodes.DISPLAY_SET_FULLSCREEN: {
      boolean fullscreen = flag(b);
      Display.setFullscreen(fullscreen);
      displayState().fullscreen = fullscreen;
      return null;
    }
    case GlCommandOpcodes.DISPLAY_SET_ICON: {
      ByteBuffer[] icons = new ByteBuffer[b.getInt()];
      for (int i = 0; i < icons.length; ++i) {
        int length = b.getInt();
        icons[i] = ByteBuffer.allocateDirect(length).put(bytes(b, length));
        icons[i].flip();
      }
      return Display.setIcon(icons);
    }
    case GlCommandOpcodes.DISPLAY_SET_RESIZABLE: {
      boolean resizable = flag(b);
      Display.setResizable(resizable);
      displayState().resizable = resizable;
      return null;
    }
    case GlCommandOpcodes.DISPLAY_SET_TITLE: Display.setTitle(readChars(b)); return null;
    case GlCommandOpcodes.DISPLAY_SET_VSYNC_ENABLED: {
      boolean vsync = flag(b);
      Display.setVSyncEnabled(vsync);
      displayState().vsyncEnabled = vsync;
      return null;
    }
    case GlCommandOpcodes.DISPLAY_SYNC: {
      int rate = b.getInt();
      Display.sync(rate);
      displayState().syncRate = rate;
      return null;
    }
    case GlCommandOpcodes.DISPLAY_UPDATE: Display.update(); return null;
    case GlCommandOpcodes.DISPLAY_UPDATE_FRAMESTATE: {
      GLInfo current = info;
      int glError = GL11.glGetError();
      if (current != null && glError != GL11.GL_NO_ERROR && current.remote.error == GL11.GL_NO_ERROR) {
        current.remote.error = glError;
      }
      return null;
    }
    default:
      throw new IllegalStateException("unknown GL command " + op);
    }
  }

  private static DisplayState displayState() {
    GLInfo current = info;
    return current != null ? current.state : DisplayState.DEFAULT;
  }

  /**
   * glDrawArrays record: enable mask, then (when client arrays are used) the array buffer to bind
   * afterwards, the copied vertex bytes and a table of the arrays, then mode, first and count.
   */
  private static void drawArrays(ByteBuffer b) {
    int enableMask = b.getInt();
    int rebind = 0;
    if (enableMask != 0) {
      rebind = b.getInt();
      ByteBuffer data = bytes(b, b.getInt());
      GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
      int mask = enableMask;
      do {
        int array = Integer.numberOfTrailingZeros(mask);
        mask ^= 1 << array;
        int offset = b.getInt();
        int size = b.get();
        int type = GL11.GL_BYTE + b.get();
        int stride = b.getInt();
        ByteBuffer pointer = data.duplicate().order(ByteOrder.nativeOrder());
        pointer.position(offset);
        pointer = pointer.slice().order(ByteOrder.nativeOrder());
        if (array == 0) {
          GL11.glVertexPointer(size, type, stride, pointer);
        } else if (array == 1) {
          GL11.glColorPointer(size, type, stride, pointer);
        } else if (array == 2) {
          GL11.glNormalPointer(type, stride, pointer);
        } else {
          int client = GL11.glGetInteger(GL13.GL_CLIENT_ACTIVE_TEXTURE);
          GL13.glClientActiveTexture(GL13.GL_TEXTURE0 + array - 3);
          GL11.glTexCoordPointer(size, type, stride, pointer);
          GL13.glClientActiveTexture(client);
        }
      } while (mask != 0);
    }
    GL11.glDrawArrays(b.getInt(), b.getInt(), b.getInt());
    if (enableMask != 0 && rebind != 0) {
      GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, rebind);
    }
  }
}
