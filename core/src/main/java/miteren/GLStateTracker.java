/*
 * Keeps a copy of OpenGL state in plain fields: enabled capabilities, matrix stacks, texture
 * units, current colour and normal, array pointers, buffer bindings and viewport. A root tracker
 * starts from defaults around a command buffer. A child copies its parent's scalar state and
 * builds its own capability set and texture units, while sharing commands, buffer names, display
 * lists and scratch space. attribMask decides whether the matrix stacks are shared or copied, and
 * parent keeps the link back.
 */
package miteren;

import java.nio.Buffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

public class GLStateTracker {
  /**
   * Null in a root tracker; the child constructor decides when a child gets its own.
   */
  public final DisplayListChanges changes;
  public final IntHashSet enabledCaps;
  public final MatrixStack modelView;
  public final MatrixStack projection;
  /**
   * Points at modelView, projection or a texture unit's textureMatrix; the child constructor
   * compares by identity to map it onto its own objects.
   */
  public MatrixStack currentMatrix;
  /**
   * -1 in a root; children copy the parent's value.
   */
  public byte beginMode;
  public final TextureUnitState[] units;
  public final IntHashSet bufferNames;
  public byte activeTexture;
  public byte clientActiveTexture;
  public byte polygonMode;
  public byte lightingMode;
  /**
   * 0 in a root; -1 asks the child constructor for a deep copy.
   */
  public final int attribMask;
  /**
   * Null only for a root, so walking parent links ends there.
   */
  public final GLStateTracker parent;
  public final GlCommandBuffer commands;
  public static StateObserver observer;
  public static final GlCommandBuffer sharedStream;
  public static final ThreadLocal instances;
  static final boolean assertionsOff = !GLStateTracker.class.desiredAssertionStatus();
  /**
   * Copied from the parent, so a child made while a list compiles sees the same value.
   */
  public           int compilingList = 0;
  public final     IntKeyHashMap displayLists;
  public           int vertexArrayObject;
  public byte vertexSize;
  public boolean compileOnly;
  public float alpha;
  public int   elementBuffer;
  public int   pixelPackBuffer;
  public int   pixelUnpackBuffer;
  public float normalY;
  public int   copyReadBuffer;
  public float green;
  public byte blendMode;
  /**
   * Root tracker: no parent, attribMask 0, null options and default values.
   */
  public GLStateTracker(GlCommandBuffer stream) {
    this.blendMode = 0;
    this.beginMode = -1;
    this.activeTexture = 0;
    this.polygonMode = 0;
    this.lightingMode = 0;
    this.viewportX = 0;
    this.elementBuffer = 0;
    // Current colour starts opaque white (1, 1, 1, 1) and the current normal at (0, 0, 1).
    this.red = 1.0f;
    this.green = 1.0f;
    this.blue = 1.0f;
    this.alpha = 1.0f;
    this.normalX = 0.0f;
    this.normalY = 0.0f;
    this.normalZ = 1.0f;
    this.colorPosition = 0;
    this.vertexArrayBuffer = 0;
    this.normalPosition = 0;
    this.vertexPosition = 0;
    this.listMode = 0;
    this.vertexStride = 0;
    this.boundBuffer = 0;
    this.arrayBuffer = 0;
    this.parent = null;
    this.attribMask = 0;
    this.changes = null;
    this.commands = stream;
    // DITHER and MULTISAMPLE start enabled in a root.
    ReflectionUtils.add(this.enabledCaps = new IntHashSet(), GL11.GL_DITHER);
    ReflectionUtils.add(this.enabledCaps, GL13.GL_MULTISAMPLE);
    // Both stacks have capacity 32; the modelview stack starts as the current one.
    this.modelView = new MatrixStack(GL11.GL_MODELVIEW, 32);
    this.projection = new MatrixStack(GL11.GL_PROJECTION, 32);
    this.currentMatrix = this.modelView;
    this.bufferNames = new IntHashSet();
    // 64 texture units, each starting from a default TextureUnitState; assertions keep the count
    // within 256.
    this.units = new TextureUnitState[64];
    if (!assertionsOff) {
      if (this.units.length > 256) {
        throw new AssertionError();
      }
    }
    for (int i = 0; i < this.units.length; ++i) {
      this.units[i] = new TextureUnitState();
    }
    // Empty at first and handed by reference to every child.
    this.displayLists = new IntKeyHashMap((byte)0);
    this.scratch = new double[16];
  }
  /**
   * Child of another tracker. attribMask -1 copies the matrix stacks and units deeply; any other mask
   * shares the stacks with the parent.
   */
  public GLStateTracker(GLStateTracker other, int attribMask) {
    // All these defaults are overwritten by the copies further down; they only repeat the root
    // values.
    this.blendMode = 0;
    this.beginMode = -1;
    this.activeTexture = 0;
    this.polygonMode = 0;
    this.lightingMode = 0;
    this.viewportX = 0;
    this.elementBuffer = 0;
    this.red = 1.0f;
    this.green = 1.0f;
    this.blue = 1.0f;
    this.alpha = 1.0f;
    this.normalX = 0.0f;
    this.normalY = 0.0f;
    this.normalZ = 1.0f;
    this.colorPosition = 0;
    this.vertexArrayBuffer = 0;
    this.normalPosition = 0;
    this.vertexPosition = 0;
    this.listMode = 0;
    this.vertexStride = 0;
    this.boundBuffer = 0;
    this.arrayBuffer = 0;
    this.parent = other;
    this.attribMask = attribMask;
    // attribMask -1 copies the matrix stacks instead of sharing them with the parent
    boolean deepCopy = attribMask == -1;
    // A new DisplayListChanges unless this is a shared-stack child of a tracker with none: for a
    // root (changes null), mask 0 gives null and mask -1 gives a new object.
    this.changes = !deepCopy && this.parent.changes == null ? null : new DisplayListChanges();
    // commands, bufferNames, displayLists and scratch are shared with the parent, so writes through either
    // tracker reach both.
    this.commands = other.commands;
    this.compilingList = other.compilingList;
    // Built anew from the parent's set, unlike bufferNames, which is the same object.
    this.enabledCaps = new IntHashSet(other.enabledCaps);
    this.modelView = (deepCopy ? new MatrixStack(other.modelView) : other.modelView);
    this.projection = (deepCopy ? new MatrixStack(other.projection) : other.projection);
    this.bufferNames = other.bufferNames;
    // A new array whose units are built from the parent's, each told whether to copy deeply.
    this.units = new TextureUnitState[other.units.length];
    for (int i = 0; i < this.units.length; ++i) {
      this.units[i] = new TextureUnitState(other.units[i], deepCopy);
    }
    if (deepCopy) {
      // The copied stacks are new objects, so the parent's current matrix is matched by identity
      // and the same role is picked here.
      if (other.currentMatrix == other.modelView) {
        this.currentMatrix = this.modelView;
      } else if (other.currentMatrix == other.projection) {
        this.currentMatrix = this.projection;
      } else {
        // Neither stack was current, so the active unit's texture matrix from the new units is
        // used.
        this.currentMatrix = this.units[other.activeTexture].textureMatrix;
      }
    } else {
      // Same stack object as the parent, matching the shared stacks.
      this.currentMatrix = other.currentMatrix;
    }
    this.blendMode = other.blendMode;
    this.beginMode = other.beginMode;
    this.activeTexture = other.activeTexture;
    this.clientActiveTexture = other.clientActiveTexture;
    this.polygonMode = other.polygonMode;
    this.lightingMode = other.lightingMode;
    this.displayLists = other.displayLists;
    this.vertexArrayObject = other.vertexArrayObject;
    this.compileOnly = other.compileOnly;
    this.viewportX = other.viewportX;
    this.viewportY = other.viewportY;
    this.viewportWidth = other.viewportWidth;
    this.viewportHeight = other.viewportHeight;
    this.elementBuffer = other.elementBuffer;
    this.copyReadBuffer = other.copyReadBuffer;
    this.pixelPackBuffer = other.pixelPackBuffer;
    this.red = other.red;
    this.green = other.green;
    this.blue = other.blue;
    this.alpha = other.alpha;
    this.normalX = other.normalX;
    this.normalY = other.normalY;
    this.normalZ = other.normalZ;
    this.colorPointer = other.colorPointer;
    this.colorArrayBuffer = other.colorArrayBuffer;
    this.colorSize = other.colorSize;
    this.colorType = other.colorType;
    this.normalStride = other.normalStride;
    this.vertexPointer = other.vertexPointer;
    this.colorStride = other.colorStride;
    this.vertexSize = other.vertexSize;
    this.vertexType = other.vertexType;
    this.pixelUnpackBuffer = other.pixelUnpackBuffer;
    this.normalPointer = other.normalPointer;
    this.normalArrayBuffer = other.normalArrayBuffer;
    this.normalType = other.normalType;
    this.copyWriteBuffer = other.copyWriteBuffer;
    this.colorPosition = other.colorPosition;
    this.vertexArrayBuffer = other.vertexArrayBuffer;
    this.normalPosition = other.normalPosition;
    this.vertexPosition = other.vertexPosition;
    this.listMode = other.listMode;
    this.vertexStride = other.vertexStride;
    this.boundBuffer = other.boundBuffer;
    this.arrayBuffer = other.arrayBuffer;
    this.scratch = other.scratch;
  }
  public final double[] scratch;
  public           byte vertexType;
  public           int  copyWriteBuffer;
  public           int  boundBuffer;
  public           int listMode;
  public           int vertexArrayBuffer;
  public           int viewportX;
  public           int viewportY;
  public           int viewportWidth;
  public           int viewportHeight;
  /**
   * The child constructor leaves this out, so a child starts at 0 whatever the parent holds.
   */
  public           int error;
  public           int colorArrayBuffer;
  public           int arrayBuffer;
  public           int normalArrayBuffer;
  public           int vertexPosition;
  public           int vertexStride;
  public           int colorPosition;
  public           int colorStride;
  public           int normalPosition;
  public           int normalStride;
  public           byte colorSize;
  public           byte colorType;
  public           Buffer vertexPointer;
  public           Buffer colorPointer;
  public           Buffer normalPointer;
  public           float  normalZ;
  public           float  normalX;
  public           float  red;
  public           float  blue;
  public           byte   normalType;

  static {
    // Always null here.
    sharedStream = null;
    // The ThreadLocal behaviour is defined by PerThreadTracker.
    instances = new PerThreadTracker();
  }
}
