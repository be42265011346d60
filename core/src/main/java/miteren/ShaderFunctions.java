/*
 * Records ARB shader-object calls into the current GLStateTracker's command buffer instead of
 * calling GL directly. Calls that return nothing and have fixed int arguments use writeCommand.
 * Variable-length or float payloads open a record with beginCommand, fill the returned ByteBuffer
 * and close it with endRecord. Calls that return a value open a record, pass it to submitQuery and
 * block in awaitResult until the reply arrives, as an Integer or a String.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@CompatibilityMarker
public class ShaderFunctions {
   public static void compileShader(int shader) {
      // Each call fetches GlCommandStream.current() afresh, so commands go to whichever tracker is
      // current when the call is made.
      GlCommandStream.writeCommand(GlCommandStream.current().commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_COMPILE_SHADER_ARB, shader);
   }

   public static void setUniform1i(int location, int value) {
      GlCommandStream.writeCommand(GlCommandStream.current().commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_UNIFORM_1_I_ARB, location, value);
   }

   public static void shaderSource(int shader, CharSequence source) {
      GLStateTracker context = GlCommandStream.current();
      // The source goes out as UTF-8 bytes; the extra 8 bytes cover the shader int and the
      // byte-length int, so a 20-byte source reserves 28 bytes.
      byte[] bytes = source.toString().getBytes(StandardCharsets.UTF_8);
      GlCommandBuffer stream;
      ByteBuffer buffer;
      (buffer = GlCommandStream.beginCommand(stream = context.commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_SHADER_SOURCE_ARB, 8 + bytes.length)).putInt(shader);
      buffer.putInt(bytes.length);
      buffer.put(bytes);
      // The record is closed only after the shader, the length and all bytes have been written.
      GlCommandBuffer.endRecord(stream);
   }

   public static void useProgram(int program) {
      GlCommandStream.writeCommand(GlCommandStream.current().commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_USE_PROGRAM_OBJECT_ARB, program);
   }

   public static void detachShader(int program, int shader) {
      GlCommandStream.writeCommand(GlCommandStream.current().commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_DETACH_OBJECT_ARB, program, shader);
   }

   public static void setUniform1f(int location, float value) {
      GlCommandBuffer stream;
      ByteBuffer buffer;
      (buffer = GlCommandStream.beginCommand(stream = GlCommandStream.current().commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_UNIFORM_1_F_ARB, 8)).putInt(location);
      buffer.putFloat(value);
      GlCommandBuffer.endRecord(stream);
   }

   public static void attachShader(int program, int shader) {
      GlCommandStream.writeCommand(GlCommandStream.current().commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_ATTACH_OBJECT_ARB, program, shader);
   }

   public static int createShader(int shaderType) {
      GlCommandBuffer stream;
      GlCommandStream.beginCommand(stream = GlCommandStream.current().commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_CREATE_SHADER_OBJECT_ARB, 8).putInt(shaderType);
      // The caller blocks until the reply comes back, and the boxed Integer is unboxed as the new
      // shader handle.
      return (Integer)GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream));
   }

   public static String getShaderInfoLog(int object, int maxLength) {
      GlCommandBuffer stream;
      ByteBuffer buffer;
      (buffer = GlCommandStream.beginCommand(stream = GlCommandStream.current().commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_GET_INFO_LOG_ARB, 12)).putInt(object);
      buffer.putInt(maxLength);
      return (String)GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream));
   }

   public static int createProgram() {
      GlCommandBuffer stream;
      // Reserves 4 bytes and writes no argument before the query is submitted; the reply is the
      // new program handle.
      GlCommandStream.beginCommand(stream = GlCommandStream.current().commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_CREATE_PROGRAM_OBJECT_ARB, 4);
      return (Integer)GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream));
   }

   public static int getObjectParameteri(int object, int parameter) {
      GlCommandBuffer stream;
      ByteBuffer buffer;
      (buffer = GlCommandStream.beginCommand(stream = GlCommandStream.current().commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_GET_OBJECT_PARAMETER_I_ARB, 12)).putInt(object);
      buffer.putInt(parameter);
      return (Integer)GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream));
   }

   public static void linkProgram(int program) {
      GlCommandStream.writeCommand(GlCommandStream.current().commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_LINK_PROGRAM_ARB, program);
   }

   public static void deleteObject(int object) {
      GlCommandStream.writeCommand(GlCommandStream.current().commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_DELETE_OBJECT_ARB, object);
   }

   public static void validateProgram(int program) {
      GlCommandStream.writeCommand(GlCommandStream.current().commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_VALIDATE_PROGRAM_ARB, program);
   }

   public static int getUniformLocation(int program, CharSequence name) {
      GLStateTracker context = GlCommandStream.current();
      int length = name.length();
      GlCommandBuffer stream;
      ByteBuffer buffer;
      (buffer = GlCommandStream.beginCommand(stream = context.commands, GlCommandOpcodes.ARB_SHADER_OBJECTS_GET_UNIFORM_LOCATION_ARB, 8 + (length << 1) + 4)).putInt(program);
      buffer.putInt(length);

      // The name is written as raw UTF-16 chars, unlike shaderSource, which encodes UTF-8 bytes.
      for(int i = 0; i < length; ++i) {
         buffer.putChar(name.charAt(i));
      }

      return (Integer)GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream));
   }
}
