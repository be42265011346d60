package miteren;

import java.nio.Buffer;

/**
 * Tracked copy of GL state. A child tracker refers to its parent and shares some members with it,
 * so changes to those show in both.
 */
public class GLStateTracker {
  public final ModOptions options;
  public final PaletteBuilder capabilities;
  public final Matrix42 baseModelView;
  public final Matrix42 modelView;
  public Matrix42 currentMatrix;
  public byte textureUnit;
  public final VertexAttributeState[] units;
  public final PaletteBuilder attribs;
  public byte activeTexture;
  public byte polygonMode;
  public byte lightingMode;
  public final int layer;
  public final GLStateTracker parent;
  public final PooledByteBuffer stream;
  public static StateObserver observer;
  public static final PooledByteBuffer sharedStream;
  public static final ThreadLocal instances;
  static final boolean assertionsOff = !GLStateTracker.class.desiredAssertionStatus();
  public           int ambient = 0;
  public final     ArrayHashMap nameMap;
  public           int textureId;
  public byte alpha;
  public boolean normalize;
  public float fogDensity;
  public int   readBuffer;
  public int   depthFunc;
  public int   program;
  public float polygonOffset;
  public int   stencilMask;
  public float clearDepth;
  public byte blendMode;
  /**
   * Root tracker: no parent, layer 0, null options and default values.
   */
  public GLStateTracker(PooledByteBuffer stream) {
    this.blendMode = 0;
    this.textureUnit = -1;
    this.activeTexture = 0;
    this.polygonMode = 0;
    this.lightingMode = 0;
    this.viewportX = 0;
    this.readBuffer = 0;
    this.alphaRef = 1.0f;
    this.clearDepth = 1.0f;
    this.pointSize = 1.0f;
    this.fogDensity = 1.0f;
    this.fogStart = 0.0f;
    this.polygonOffset = 0.0f;
    this.lineWidth = 1.0f;
    this.frontFace = 0;
    this.blendDst = 0;
    this.depthLevel = 0;
    this.shadeModel = 0;
    this.stencilRef = 0;
    this.fogMode = 0;
    this.pixelStore = 0;
    this.arrayBuffer = 0;
    this.parent = null;
    this.layer = 0;
    this.options = null;
    this.stream = stream;
    // Two capabilities start enabled in the root tracker only; children copy the parent's set.
    ReflectionUtils.enableCapability(this.capabilities = new PaletteBuilder(), 3024);
    ReflectionUtils.enableCapability(this.capabilities, 32925);
    // Both stacks have capacity 32; the base stack starts as the current one.
    this.baseModelView = new Matrix42(5888, 32);
    this.modelView = new Matrix42(5889, 32);
    this.currentMatrix = this.baseModelView;
    this.attribs = new PaletteBuilder();
    // 64 texture units. The assertion keeps the count at or below 256.
    this.units = new VertexAttributeState[64];
    if (!assertionsOff) {
      if (this.units.length > 256) {
        throw new AssertionError();
      }
    }
    for (int i = 0; i < this.units.length; ++i) {
      this.units[i] = new VertexAttributeState();
    }
    this.nameMap = new ArrayHashMap((byte)0);
    this.scratch = new double[16];
  }
  /**
   * Child of another tracker. Layer -1 copies the matrix stacks and units deeply; any other layer
   * shares the stacks with the parent.
   */
  public GLStateTracker(GLStateTracker other, int layer) {
    this.blendMode = 0;
    this.textureUnit = -1;
    this.activeTexture = 0;
    this.polygonMode = 0;
    this.lightingMode = 0;
    this.viewportX = 0;
    this.readBuffer = 0;
    this.alphaRef = 1.0f;
    this.clearDepth = 1.0f;
    this.pointSize = 1.0f;
    this.fogDensity = 1.0f;
    this.fogStart = 0.0f;
    this.polygonOffset = 0.0f;
    this.lineWidth = 1.0f;
    this.frontFace = 0;
    this.blendDst = 0;
    this.depthLevel = 0;
    this.shadeModel = 0;
    this.stencilRef = 0;
    this.fogMode = 0;
    this.pixelStore = 0;
    this.arrayBuffer = 0;
    this.parent = other;
    this.layer = layer;
    // layer -1 copies the matrix stacks instead of sharing them with the parent
    boolean deepCopy = layer == -1;
    // Deep copies always get fresh options. Other children get them only when the parent has
    // options.
    this.options = !deepCopy && this.parent.options == null ? null : new ModOptions();
    // stream, attribs, nameMap and scratch are shared with the parent, so writes through either
    // tracker reach both.
    this.stream = other.stream;
    this.ambient = other.ambient;
    // The capability set is always copied, so enabling one in a child leaves the parent unchanged.
    this.capabilities = new PaletteBuilder(other.capabilities);
    this.baseModelView = (deepCopy ? new Matrix42(other.baseModelView) : other.baseModelView);
    this.modelView = (deepCopy ? new Matrix42(other.modelView) : other.modelView);
    this.attribs = other.attribs;
    // Units must be copied before currentMatrix is chosen, because the fallback reads a unit's
    // matrix.
    this.units = new VertexAttributeState[other.units.length];
    for (int i = 0; i < this.units.length; ++i) {
      this.units[i] = new VertexAttributeState(other.units[i], deepCopy);
    }
    // Points at this tracker's own copy of the parent's current stack; keeping the parent's
    // reference would edit its stack. Otherwise the active unit's matrix is used.
    if (deepCopy) {
      if (other.currentMatrix == other.baseModelView) {
        this.currentMatrix = this.baseModelView;
      } else if (other.currentMatrix == other.modelView) {
        this.currentMatrix = this.modelView;
      } else {
        this.currentMatrix = this.units[other.activeTexture].matrixBuffer;
      }
    } else {
      this.currentMatrix = other.currentMatrix;
    }
    this.blendMode = other.blendMode;
    this.textureUnit = other.textureUnit;
    this.activeTexture = other.activeTexture;
    this.polygonMode = other.polygonMode;
    this.lightingMode = other.lightingMode;
    this.nameMap = other.nameMap;
    this.textureId = other.textureId;
    this.normalize = other.normalize;
    this.viewportX = other.viewportX;
    this.readBuffer = other.readBuffer;
    this.stencilMask = other.stencilMask;
    this.depthFunc = other.depthFunc;
    this.alphaRef = other.alphaRef;
    this.clearDepth = other.clearDepth;
    this.pointSize = other.pointSize;
    this.fogDensity = other.fogDensity;
    this.fogStart = other.fogStart;
    this.polygonOffset = other.polygonOffset;
    this.lineWidth = other.lineWidth;
    this.colorPointer = other.colorPointer;
    this.indexCount = other.indexCount;
    this.cullFace = other.cullFace;
    this.colorMaterial = other.colorMaterial;
    this.blendSrc = other.blendSrc;
    this.vertexPointer = other.vertexPointer;
    this.listBase = other.listBase;
    this.alpha = other.alpha;
    this.logicOp = other.logicOp;
    this.program = other.program;
    this.texCoordPointer = other.texCoordPointer;
    this.drawBuffer = other.drawBuffer;
    this.cullMode = other.cullMode;
    this.frameDepth = other.frameDepth;
    this.frontFace = other.frontFace;
    this.blendDst = other.blendDst;
    this.depthLevel = other.depthLevel;
    this.shadeModel = other.shadeModel;
    this.stencilRef = other.stencilRef;
    this.fogMode = other.fogMode;
    this.pixelStore = other.pixelStore;
    this.arrayBuffer = other.arrayBuffer;
    // Shared with the parent, so both trackers must not use the scratch array at the same time.
    this.scratch = other.scratch;
  }
  public final double[] scratch;
  public           byte logicOp;
  public           int  frameDepth;
  public           int  pixelStore;
  public           int stencilRef;
  public           int blendDst;
  public           int viewportX;
  public           int indexCount;
  public           int arrayBuffer;
  public           int drawBuffer;
  public           int shadeModel;
  public           int fogMode;
  public           int frontFace;
  public           int listBase;
  public           int depthLevel;
  public           int blendSrc;
  public           byte cullFace;
  public           byte colorMaterial;
  public           Buffer vertexPointer;
  public           Buffer colorPointer;
  public           Buffer texCoordPointer;
  public           float  lineWidth;
  public           float  fogStart;
  public           float  alphaRef;
  public           float  pointSize;
  public           byte   cullMode;

  static {
    // No shared stream; each tracker gets its stream from its constructor or its parent.
    sharedStream = null;
    instances = new PerThreadTracker();
  }
}
