package miteren;

import java.nio.Buffer;

public class VertexAttributeState {
   public float x;
   public int y;
   public byte type;
   public final PaletteBuilder matrixStack;
   public int stride;
   public byte format;
   public int offset;
   public float weight;
   public Buffer pointer;
   public int index;
   public float scaleX;
   public float scaleY;
   public int count;
   public int flags;
   public final Matrix42 matrixBuffer;
   public int state;

   /**
    * copy constructor; matrixBuffer is shared with other unless copyMatrix is true, while
    * matrixStack always gets a new PaletteBuilder built from other's; pointer refers to the same
    * Buffer in both states
    */
   public VertexAttributeState(VertexAttributeState other, boolean copyMatrix) {
      // defaults are assigned first and then overwritten from other
      this.state = 0;
      this.stride = 0;
      this.flags = 0;
      this.offset = 0;
      this.weight = 0.0F;
      this.x = 0.0F;
      this.scaleX = 0.0F;
      // scaleY defaults to 1 while scaleX defaults to 0
      this.scaleY = 1.0F;
      this.index = 0;
      this.matrixBuffer = copyMatrix ? new Matrix42(other.matrixBuffer) : other.matrixBuffer;
      this.matrixStack = new PaletteBuilder(other.matrixStack);
      this.state = other.state;
      this.stride = other.stride;
      this.flags = other.flags;
      this.offset = other.offset;
      this.weight = other.weight;
      this.x = other.x;
      this.scaleX = other.scaleX;
      this.scaleY = other.scaleY;
      this.pointer = other.pointer;
      this.y = other.y;
      this.type = other.type;
      this.format = other.format;
      this.index = other.index;
      this.count = other.count;
   }

   public VertexAttributeState() {
      this.state = 0;
      this.stride = 0;
      this.flags = 0;
      this.offset = 0;
      this.weight = 0.0F;
      this.x = 0.0F;
      this.scaleX = 0.0F;
      this.scaleY = 1.0F;
      this.index = 0;
      this.matrixBuffer = new Matrix42(5890, 10);
      this.matrixStack = new PaletteBuilder();
   }
}
