/*
 * Mutable record of one texture unit's state. It holds int texture names for the 1D, 2D, 3D and
 * cube-map targets, four floats s, t, r and q, the coordinate-array settings (pointer, size, type,
 * stride, array buffer, position), a set of enabled capability ints and a texture MatrixStack. A
 * copy constructor lets a unit's state be duplicated.
 */
package miteren;

import java.nio.Buffer;

import org.lwjgl.opengl.GL11;

public class TextureUnitState {
   public float s;
   public int texture1D;
   public byte coordType;
   public final IntHashSet enabledCaps;
   public int coordStride;
   public byte coordSize;
   public int texture2D;
   public float t;
   public Buffer coordPointer;
   public int texture3D;
   public float r;
   public float q;
   public int textureCubeMap;
   public int coordArrayBuffer;
   public final MatrixStack textureMatrix;
   public int coordPosition;

   /**
    * copy constructor; textureMatrix is shared with other unless copyMatrix is true, while
    * enabledCaps always gets a new IntHashSet built from other's; coordPointer refers to the same
    * Buffer in both states
    */
   public TextureUnitState(TextureUnitState other, boolean copyMatrix) {
      this.coordPosition = 0;
      this.coordStride = 0;
      this.coordArrayBuffer = 0;
      this.texture2D = 0;
      this.t = 0.0F;
      this.s = 0.0F;
      this.r = 0.0F;
      // q defaults to 1 while r defaults to 0
      this.q = 1.0F;
      this.texture3D = 0;
      // Sharing the stack when copyMatrix is false means later pushes or loads through either
      // state affect both.
      this.textureMatrix = copyMatrix ? new MatrixStack(other.textureMatrix) : other.textureMatrix;
      this.enabledCaps = new IntHashSet(other.enabledCaps);
      this.coordPosition = other.coordPosition;
      this.coordStride = other.coordStride;
      this.coordArrayBuffer = other.coordArrayBuffer;
      this.texture2D = other.texture2D;
      this.t = other.t;
      this.s = other.s;
      this.r = other.r;
      this.q = other.q;
      this.coordPointer = other.coordPointer;
      this.texture1D = other.texture1D;
      // coordType and coordSize are bytes, so each is kept in the range -128 to 127.
      this.coordType = other.coordType;
      this.coordSize = other.coordSize;
      this.texture3D = other.texture3D;
      this.textureCubeMap = other.textureCubeMap;
   }

   /**
    * Default state: every texture name, array setting and s, t and r at zero, q at one, no
    * coordinate pointer and no enabled capabilities.
    */
   public TextureUnitState() {
      this.coordPosition = 0;
      this.coordStride = 0;
      this.coordArrayBuffer = 0;
      this.texture2D = 0;
      this.t = 0.0F;
      this.s = 0.0F;
      this.r = 0.0F;
      this.q = 1.0F;
      this.texture3D = 0;
      // Each fresh unit gets its own stack, built from GL_TEXTURE and 10.
      this.textureMatrix = new MatrixStack(GL11.GL_TEXTURE, 10);
      this.enabledCaps = new IntHashSet();
   }
}
