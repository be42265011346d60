/*
 * Emulates OpenGL buffer-object calls by checking them against the current GLStateTracker and
 * recording commands into its command buffer. Every public method first rejects a call made
 * between glBegin and glEnd (beginMode not -1), and all errors are reported through
 * GlCommandStream.error instead of being thrown. Bind, generate and delete calls keep the
 * tracker's per-target bindings and its bufferNames set in step with what they record. genBuffer,
 * genBuffers and getBufferSubData submit a query and block in awaitResult for the reply.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL21;

@CompatibilityMarker
public class VboEmulator
{
   /**
    * Only the four targets below are accepted; any other target reports GL_INVALID_ENUM and
    * records nothing.
    */
   public static void bindBuffer(int target, int buffer)
   {
      GLStateTracker context;
      if((context = GlCommandStream.current()).beginMode != -1)
      {
         GlCommandStream.error(context, GL11.GL_INVALID_OPERATION, "glBindBuffer within glBegin..glEnd");
         return;
      }
      switch(target)
      {
         case GL15.GL_ARRAY_BUFFER:
         {
            context.arrayBuffer = buffer;
            break;
         }
         case GL15.GL_ELEMENT_ARRAY_BUFFER:
         {
            // While listMode is not 0 the element binding is not remembered, but the bind command
            // is still recorded further down.
            if(context.listMode == 0)
               context.elementBuffer = buffer;
            break;
         }
         case GL21.GL_PIXEL_PACK_BUFFER:
         {
            context.pixelPackBuffer = buffer;
            break;
         }
         case GL21.GL_PIXEL_UNPACK_BUFFER:
         {
            context.pixelUnpackBuffer = buffer;
            break;
         }
         default:
         {
            GlCommandStream.error(context, GL11.GL_INVALID_ENUM, "invalid target for glBindBuffer: %d", Integer.valueOf(target));
            return;
         }
      }
      // Binding a name not yet in bufferNames registers it and logs a warning. Binding 0 never
      // registers anything.
      if(buffer != 0 && ReflectionUtils.add(context.bufferNames, buffer))
         ReflectionUtils.logFormatted(DebugCategory.LWJGL, "Binding unknown VBO: %d (disallowed in core profile)", Integer.valueOf(buffer));
      // The command is recorded even for a name that was unknown, so the warning does not stop the
      // bind.
      GlCommandStream.writeCommand(context.commands, GlCommandOpcodes.GL15_BIND_BUFFER, target, buffer);
   }
   /**
    * The header reserves 12 bytes for target, usage and byte count, followed by the data itself;
    * 100 remaining bytes reserve 112.
    */
   public static void bufferData(int target, ByteBuffer data, int usage)
   {
      GLStateTracker context;
      if(!checkUsage(context = GlCommandStream.current(), target, usage))
         return;
      GlCommandBuffer stream;
      ByteBuffer command;
      (command = GlCommandStream.beginCommand(stream = context.commands, GlCommandOpcodes.GL15_BUFFER_DATA_B, 12 + data.remaining())).putInt(target);
      command.putInt(usage);
      command.putInt(data.remaining());
      int position = data.position();
      // put consumes the source buffer, so the position is restored next and the caller sees its
      // buffer unchanged.
      command.put(data);
      data.position(position);
      GlCommandBuffer.endRecord(stream);
   }
   /**
    * Records a size without contents: target (4 bytes), size as a long (8) and usage (4) fill the
    * 16 bytes reserved.
    */
   public static void bufferDataPointer(int target, long size, int usage)
   {
      GLStateTracker context;
      if(!checkUsage(context = GlCommandStream.current(), target, usage))
         return;
      GlCommandBuffer stream;
      ByteBuffer command;
      (command = GlCommandStream.beginCommand(stream = context.commands, GlCommandOpcodes.GL15_BUFFER_DATA, 16)).putInt(target);
      command.putLong(size);
      command.putInt(usage);
      GlCommandBuffer.endRecord(stream);
   }
   public static void deleteBuffers(int buffer)
   {
      GLStateTracker context;
      if((context = GlCommandStream.current()).beginMode != -1)
      {
         GlCommandStream.error(context, GL11.GL_INVALID_OPERATION, "glDeleteBuffers within glBegin..glEnd");
         return;
      }
      if(buffer < 0)
      {
         GlCommandStream.error(context, GL11.GL_INVALID_VALUE, "invalid buffer for glDeleteBuffers: %d", Integer.valueOf(buffer));
         return;
      }
      // Deleting 0, or a name not in bufferNames, only logs a warning. No command is recorded.
      if(buffer == 0 || !ReflectionUtils.remove(context.bufferNames, buffer))
      {
         ReflectionUtils.logFormatted(DebugCategory.LWJGL, "Requested to delete unknown VBO: %d", Integer.valueOf(buffer));
         return;
      }
      // Every tracker binding still naming the deleted buffer drops to 0, including
      // copyReadBuffer, copyWriteBuffer and boundBuffer, which bindBuffer does not set.
      if(context.arrayBuffer == buffer)
         context.arrayBuffer = 0;
      if(context.copyReadBuffer == buffer)
         context.copyReadBuffer = 0;
      if(context.copyWriteBuffer == buffer)
         context.copyWriteBuffer = 0;
      if(context.boundBuffer == buffer)
         context.boundBuffer = 0;
      if(context.elementBuffer == buffer)
         context.elementBuffer = 0;
      if(context.pixelPackBuffer == buffer)
         context.pixelPackBuffer = 0;
      if(context.pixelUnpackBuffer == buffer)
         context.pixelUnpackBuffer = 0;
      GlCommandStream.writeCommand(context.commands, GlCommandOpcodes.GL15_DELETE_BUFFERS, buffer);
   }
   /**
    * Needs a non-negative offset and a target with a buffer bound. Target, offset and the int
    * count from data.remaining() form the header, then the command is submitted as a query and the
    * reply is awaited.
    */
   public static void getBufferSubData(int target, long offset, IntBuffer data)
   {
      GLStateTracker context;
      if((context = GlCommandStream.current()).beginMode != -1)
      {
         GlCommandStream.error(context, GL11.GL_INVALID_OPERATION, "glGetBufferSubData within glBegin..glEnd");
         return;
      }
      if(offset < 0L)
      {
         GlCommandStream.error(context, GL11.GL_INVALID_VALUE, "negative offset for glGetBufferSubData: %d", Long.valueOf(offset));
         return;
      }
      if(!checkTarget(context, target, "glGetBufferSubData"))
         return;
      GlCommandBuffer stream;
      ByteBuffer command;
      (command = GlCommandStream.beginCommand(stream = context.commands, GlCommandOpcodes.GL15_GET_BUFFER_SUB_DATA_I, 16 + data.remaining())).putInt(target);
      command.putLong(offset);
      command.putInt(data.remaining());
      int position = data.position();
      // The reply is copied into data from its current position, and IntBuffer.put throws if the
      // reply holds more ints than data has room for.
      data.put((IntBuffer)GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream)));
      data.position(position);
   }

   /**
    * Fetches one name by a blocking query and adds it to bufferNames, so a later bind of it does
    * not warn; inside glBegin..glEnd it returns 0.
    */
   public static int genBuffer()
   {
      GLStateTracker context;
      if((context = GlCommandStream.current()).beginMode != -1)
      {
         GlCommandStream.error(context, GL11.GL_INVALID_OPERATION, "glGenBuffers within glBegin..glEnd");
         return 0;
      }
      GlCommandBuffer stream;
      GlCommandStream.beginCommand(stream = context.commands, GlCommandOpcodes.GL15_GEN_BUFFERS, 4);
      int buffer = (Integer)GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream));
      ReflectionUtils.add(context.bufferNames, buffer);
      return buffer;
   }
   public static void genBuffers(IntBuffer buffers)
   {
      GLStateTracker context;
      if((context = GlCommandStream.current()).beginMode != -1)
      {
         GlCommandStream.error(context, GL11.GL_INVALID_OPERATION, "glGenBuffers within glBegin..glEnd");
         return;
      }
      GlCommandBuffer stream;
      GlCommandStream.beginCommand(stream = context.commands, GlCommandOpcodes.GL15_GEN_BUFFERS_ARRAY, 8).putInt(buffers.remaining());
      int position = buffers.position();
      buffers.put((IntBuffer)GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream)));
      buffers.position(position);
      int limit = buffers.limit();
      // Each returned name, from the restored position up to the limit, is registered in
      // bufferNames.
      for(int i = buffers.position(); i < limit; i++)
         ReflectionUtils.add(context.bufferNames, buffers.get(i));
   }
   /**
    * Its header matches getBufferSubData's: target, long offset and byte count, followed here by
    * the bytes. Unlike bufferData it takes no usage, but it checks that the offset is not
    * negative.
    */
   public static void bufferSubData(int target, long offset, ByteBuffer data)
   {
      GLStateTracker context;
      if((context = GlCommandStream.current()).beginMode != -1)
      {
         GlCommandStream.error(context, GL11.GL_INVALID_OPERATION, "glBufferSubData within glBegin..glEnd");
         return;
      }
      if(offset < 0L)
      {
         GlCommandStream.error(context, GL11.GL_INVALID_VALUE, "negative offset for glBufferSubData: %d", Long.valueOf(offset));
         return;
      }
      if(!checkTarget(context, target, "glBufferSubData"))
         return;
      GlCommandBuffer stream;
      ByteBuffer command;
      (command = GlCommandStream.beginCommand(stream = context.commands, GlCommandOpcodes.GL15_BUFFER_SUB_DATA, 16 + data.remaining())).putInt(target);
      command.putLong(offset);
      command.putInt(data.remaining());
      int position = data.position();
      command.put(data);
      data.position(position);
      GlCommandBuffer.endRecord(stream);
   }
   /**
    * The byte size is count << 2, so 10 floats reserve 12 + 40 bytes and record 40 under the same
    * opcode as bufferData. Floats are copied one by one and the source position is then restored.
    */
   public static void bufferFloatData(int target, FloatBuffer data, int usage)
   {
      GLStateTracker context;
      if(!checkUsage(context = GlCommandStream.current(), target, usage))
         return;
      int count = data.remaining();
      GlCommandBuffer stream;
      ByteBuffer command;
      (command = GlCommandStream.beginCommand(stream = context.commands, GlCommandOpcodes.GL15_BUFFER_DATA_B, 12 + (count << 2))).putInt(target);
      command.putInt(usage);
      command.putInt(count << 2);
      int position = data.position();
      while(count-- > 0)
         command.putFloat(data.get());
      data.position(position);
      GlCommandBuffer.endRecord(stream);
   }
   /**
    * Finds the name bound to the target in the tracker. An unknown target reports GL_INVALID_ENUM,
    * and a target with 0 bound reports GL_INVALID_OPERATION naming the caller.
    */
   private static boolean checkTarget(GLStateTracker context, int target, String function)
   {
      int bound;
      switch(target)
      {
         case GL15.GL_ARRAY_BUFFER:
         {
            bound = context.arrayBuffer;
            break;
         }
         case GL15.GL_ELEMENT_ARRAY_BUFFER:
         {
            bound = context.elementBuffer;
            break;
         }
         case GL21.GL_PIXEL_PACK_BUFFER:
         {
            bound = context.pixelPackBuffer;
            break;
         }
         case GL21.GL_PIXEL_UNPACK_BUFFER:
         {
            bound = context.pixelUnpackBuffer;
            break;
         }
         default:
         {
            GlCommandStream.error(context, GL11.GL_INVALID_ENUM, "invalid target for glBuffer*Data: %d", Integer.valueOf(target));
            return false;
         }
      }
      if(bound == 0)
      {
         GlCommandStream.error(context, GL11.GL_INVALID_OPERATION, "unbound target for %s", function);
         return false;
      }
      return true;
   }
   /**
    * Checks in order the glBegin state, the usage against the nine GL15 usage values, then the
    * target through checkTarget; the first failure reports its error and returns false.
    */
   private static boolean checkUsage(GLStateTracker context, int target, int usage)
   {
      if(context.beginMode != -1)
      {
         GlCommandStream.error(context, GL11.GL_INVALID_OPERATION, "glBufferData within glBegin..glEnd");
         return false;
      }
      switch(usage)
      {
         case GL15.GL_STREAM_DRAW:
         case GL15.GL_STREAM_READ:
         case GL15.GL_STREAM_COPY:
         case GL15.GL_STATIC_DRAW:
         case GL15.GL_STATIC_READ:
         case GL15.GL_STATIC_COPY:
         case GL15.GL_DYNAMIC_DRAW:
         case GL15.GL_DYNAMIC_READ:
         case GL15.GL_DYNAMIC_COPY:
            return checkTarget(context, target, "glBufferData");
         default:
         {
            GlCommandStream.error(context, GL11.GL_INVALID_ENUM, "invalid usage for glBufferData: %d", Integer.valueOf(usage));
            return false;
         }
      }
   }
}
