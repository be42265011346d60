/*
 * Holds shared static buffer state: three int lists with capacity 64, one with capacity 32, a
 * direct int scratch buffer, and two flags read once at class load.
 */
package miteren;

import java.nio.IntBuffer;

import net.minecraft.client.renderer.OpenGlHelper;

import org.lwjgl.BufferUtils;

public class BufferPool {
   static final boolean glFieldMissing = ReflectionUtils.readBoolean(ReflectionUtils.findField(OpenGlHelper.class, "field_153214_y", true), null);
   public static final IntArrayList pool64Fast = new IntArrayList(64);
   public static final IntArrayList pool64Slow = new IntArrayList(64);
   public static final IntArrayList pool64Main = new IntArrayList(64);
   public static final IntArrayList pool32 = new IntArrayList(32);
   /**
    * The nested maxes give 64, so the size is always 4096 ints, which is larger than any of the
    * pools.
    */
   public static final int scratchSize = Math.max(4096, Math.max(Math.max(64, 64), 32));
   public static final IntBuffer scratchBuffer = BufferUtils.createIntBuffer(scratchSize);
   public static final boolean assertionsOff = !BufferPool.class.desiredAssertionStatus();
}
