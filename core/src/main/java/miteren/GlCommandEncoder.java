/*
 * Encodes fixed-function OpenGL calls as records in the current GLStateTracker's command buffer,
 * and most validation failures are reported through GlCommandStream.error rather than thrown. Most
 * methods follow the same path. They fetch the tracker with GlCommandStream.current() and reject
 * the call inside glBegin..glEnd, where beginMode != -1. They then update the tracker's shadow
 * state, and often GlStateManager's cached fields, before writing the record with writeCommand or
 * with beginCommand, puts in a fixed order and GlCommandBuffer.endRecord. Matrix calls change only
 * the tracked matrix stack and write a record only while a display list is compiling
 * (compilingList != 0). Queries such as getString, genTextures and genListsRange submit their
 * record and block on awaitResult. glDrawArrays copies client-memory vertex arrays into its own
 * record through addRange, writeRanges and writeVertexArrays.
 */
package miteren;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL31;
import org.lwjgl.opengl.GL32;
import org.lwjgl.opengl.GL33;
import org.lwjgl.opengl.GL40;
import org.lwjgl.opengl.GL43;
import org.lwjgl.opengl.GL44;

@CompatibilityMarker
public class GlCommandEncoder {

    /**
     * Closes the primitive opened by begin. A beginMode of -1 means no glBegin is active, so a
     * stray call only records GL_INVALID_OPERATION and writes nothing. Otherwise beginMode is set
     * back to -1 before GL11_END is written, which lets every method that rejects calls inside
     * glBegin..glEnd work again.
     */
    public static void endPrimitive() {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode == -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glEnd without glBegin", new Object[0]);
            return;
        }
        state.beginMode = -1;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_END);
    }

    /**
     * Records a glTexGen vector parameter as a 24-byte record: coord and pname as ints, then four
     * floats (4 + 4 + 4 * 4). Four floats are always copied whatever pname is, so params must have
     * four remaining elements or IllegalArgumentException is thrown before any other check. The
     * coord and pname checks come before the glBegin check, so a bad enum inside glBegin..glEnd is
     * reported as GL_INVALID_ENUM.
     */
    public static void texGenfv(int coord, int pname, FloatBuffer params) {
        if(params.remaining() < 4) throw new IllegalArgumentException();
        GLStateTracker state = GlCommandStream.current();
        switch (coord) {
        case GL11.GL_S:
        case GL11.GL_T:
        case GL11.GL_R:
        case GL11.GL_Q:
            switch (pname) {
            case GL11.GL_TEXTURE_GEN_MODE:
            case GL11.GL_OBJECT_PLANE:
            case GL11.GL_EYE_PLANE:
                if (state.beginMode != -1) {
                    GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glTexGen within glBegin..glEnd", new Object[0]);
                    return;
                }
                GlCommandBuffer records;
                ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_TEX_GEN, 24);
                buf.putInt(coord);
                buf.putInt(pname);
                // The relative gets advance params by four; saving and restoring the position
                // leaves the caller's buffer exactly as passed in.
                int pos = params.position();
                for (int i = 0; i < 4; ++i) {
                    buf.putFloat(params.get());
                }
                params.position(pos);
                GlCommandBuffer.endRecord(records);
                return;
            }
            // Reached for a valid coord with any pname other than the three listed above.
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid pname for glTexGen: %d", pname);
            return;
        }
        GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid coord for glTexGen: %d", coord);
    }

    /**
     * Hands the query to GlCommandStream.queryState with the int-array query kind, which fills
     * params; nothing is returned here.
     */
    public static void getIntegerv(int pname, IntBuffer params) {
        GlCommandStream.queryState(GlCommandStream.intArrayQuery(), pname, params);
    }

    /**
     * Casts queryState's result to Float and unboxes it, so a null result would throw
     * NullPointerException at the unboxing.
     */
    public static float getFloat(int pname) {
        return (Float) GlCommandStream.queryState(GlCommandStream.floatQuery(), pname, null);
    }

    /**
     * Delegates with z = 0, so it sends the 24-byte double record of vertex3d and has the same
     * requirement that a primitive be open.
     */
    public static void vertex2d(double x, double y) {
        vertex3d(x, y, 0.0D);
    }

    /**
     * Asks the command stream for textures.remaining() names and blocks until they arrive. The
     * IntBuffer returned by awaitResult is bulk-put into textures starting at its current
     * position. The position is then reset so the caller reads the names from where they began.
     * Example: a buffer with position 2 and limit 5 requests three names, which land in slots 2, 3
     * and 4.
     */
    public static void genTextures(IntBuffer textures) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glGenTextures within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_GEN_TEXTURES_ARRAY, 8);
        buf.putInt(textures.remaining());
        int pos = textures.position();
        textures.put((IntBuffer) GlCommandStream.awaitResult(GlCommandStream.submitQuery(records)));
        textures.position(pos);
    }

    /**
     * Shared body of enableClientState and disableClientState. It rejects caps that
     * isClientStateCap does not accept, then calls inside glBegin..glEnd, and only then touches a
     * set.
     */
    private static boolean setClientStateEnabled(GLStateTracker state, int cap, boolean enabled) {
        if (!isClientStateCap(cap)) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid cap for gl%sClientState: %d", enabled ? "Enable" : "Disable", cap);
            return false;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "gl%sClientState within glBegin..glEnd", enabled ? "Enable" : "Disable");
            return false;
        }
        IntHashSet set;
        // GL_TEXTURE_COORD_ARRAY is tracked per texture unit, in the unit chosen by
        // clientActiveTexture rather than activeTexture; every other client array shares the
        // tracker's global enabledCaps set.
        if (cap != GL11.GL_TEXTURE_COORD_ARRAY) {
            set = state.enabledCaps;
        } else {
            set = GlCommandStream.clientTextureUnit(state).enabledCaps;
        }
        // Returns whatever ReflectionUtils.add (for enable) or ReflectionUtils.remove (for
        // disable) returns; the callers write a command only when it is true.
        return (enabled && ReflectionUtils.add(set, cap)) || (!enabled && ReflectionUtils.remove(set, cap));
    }

    /**
     * Binds a client-memory normal array whose components are GL_BYTE; normalPointerTyped takes
     * the type from the caller instead.
     */
    public static void normalPointer(int stride, ByteBuffer pointer) {
        normalPointerImpl(GL11.GL_BYTE, stride, (Buffer) pointer);
    }

    /**
     * Records a glDrawArrays together with copies of any client-memory arrays it reads. After
     * validation, a count of 0 writes nothing and skips syncState. The record holds enableMask,
     * then, if a client array is copied, the client array header, the copied byte ranges and one
     * descriptor per array, and last mode, first and count.
     */
    public static void drawArrays(int mode, int first, int count) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glDrawArrays within glBegin..glEnd", new Object[0]);
            return;
        }
        // GL_POINTS through GL_POLYGON form one contiguous enum range, so this single range test
        // covers all ten primitive modes.
        if (mode < GL11.GL_POINTS || mode > GL11.GL_POLYGON) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid mode for glDrawArrays: %d", mode);
            return;
        }
        if (first < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid first for glDrawArrays: %d", first);
            return;
        }
        if (count < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid count for glDrawArrays: %d", count);
            return;
        }
        // Outside compilation, syncState runs before the record is opened, so pending tracked
        // state reaches the stream ahead of the draw.
        if (count > 0) {
            if (state.compilingList == 0) {
                GlCommandStream.syncState(state, false);
            }
            // enableMask gets one bit per copied array: bit 0 for vertex, bit 1 for color, bit 2
            // for normal and bit 3 + n for texture unit n. With a vertex array object bound, none
            // of this block runs, the mask stays 0 and ranges stays null.
            int enableMask = 0;
            List ranges = null;
            if (state.vertexArrayObject == 0) {
                // An array is copied only when it is enabled and its recorded buffer object is 0.
                // Arrays backed by a buffer object were set through the offset variants such as
                // vertexPointer(long) and are not copied here.
                if (state.vertexArrayBuffer == 0 && ReflectionUtils.contains(state.enabledCaps, GL11.GL_VERTEX_ARRAY)) {
                    enableMask = 1;
                    ranges = addRange(null, state.vertexPointer, state.vertexPosition, state.vertexSize, state.vertexType, state.vertexStride, first, count);
                }
                if (state.colorArrayBuffer == 0 && ReflectionUtils.contains(state.enabledCaps, GL11.GL_COLOR_ARRAY)) {
                    enableMask |= 2;
                    ranges = addRange(ranges, state.colorPointer, state.colorPosition, state.colorSize, state.colorType, state.colorStride, first, count);
                }
                if (state.normalArrayBuffer == 0 && ReflectionUtils.contains(state.enabledCaps, GL11.GL_NORMAL_ARRAY)) {
                    enableMask |= 4;
                    // Normals always have three components, so 3 is passed as the size.
                    ranges = addRange(ranges, state.normalPointer, state.normalPosition, 3, state.normalType, state.normalStride, first, count);
                }
                int maxTextureUnit = GlCommandStream.maxTextureUnit(state);
                for (int tex = 0; tex <= maxTextureUnit; ++tex) {
                    TextureUnitState unit = state.units[tex];
                    if (unit.coordArrayBuffer == 0 && ReflectionUtils.contains(unit.enabledCaps, GL11.GL_TEXTURE_COORD_ARRAY)) {
                        if (unit.coordPointer == null) throw new IllegalStateException("null texture coord array bound to texture unit " + tex + " while drawing with TEXTURE_COORD_ARRAY enabled");
                        // The shift is 1 << (tex + 3) because + binds tighter than <<. Unit 28
                        // already takes bit 31, and unit 29 would need bit 32, which an int mask
                        // lacks.
                        if (tex >= 29) throw new UnsupportedOperationException();
                        enableMask |= 1 << tex + 3;
                        ranges = addRange(ranges, unit.coordPointer, unit.coordPosition, unit.coordSize, unit.coordType, unit.coordStride, first, count);
                    }
                }
            }
            // recordSize counts the optional part of the record. That is 8 bytes for the header
            // int and the indexSize int, every copied range byte, and 10 bytes per array
            // descriptor. indexSize counts only the copied bytes. Example: one float vertex array
            // of 3 components, stride 12, first 0 and count 4 gives a 48-byte range, so recordSize
            // is 8 + 48 + 10 = 66.
            int recordSize = 0;
            int indexSize = 0;
            if (ranges != null) {
                recordSize += 8;
                for (Iterator<BufferRange> it = ranges.iterator(); it.hasNext();) {
                    BufferRange range = it.next();
                    // In BufferRange, end is the end byte and start is the start byte, so this
                    // difference is the number of bytes copied.
                    int size = range.end - range.start;
                    recordSize += size;
                    indexSize += size;
                }
                recordSize += Integer.bitCount(enableMask) * 10;
            }
            GlCommandBuffer records;
            // The extra 4 bytes hold enableMask and the 12 hold mode, first and count. The example
            // above opens an 82-byte record, and a draw with no client arrays opens a 16-byte one.
            ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_DRAW_ARRAYS, recordSize + 4 + 12);
            buf.putInt(enableMask);
            if (ranges != null) {
                buf.putInt(GlCommandStream.clientArrayHeader(state));
                writeRanges(ranges, indexSize, buf);
                // recordSize - indexSize - 8 leaves exactly the descriptor bytes, 10 per set bit
                // of enableMask, which writeVertexArrays checks in its closing assertion.
                writeVertexArrays(state, enableMask, ranges, recordSize - indexSize - 8, buf);
            }
            buf.putInt(mode);
            buf.putInt(first);
            buf.putInt(count);
            GlCommandBuffer.endRecord(records);
        }
    }

    /**
     * Stores a client-memory normal array in the tracker; nothing is written to the stream until
     * drawArrays copies the array. The buffer's position at call time is saved in normalPosition,
     * so a later move of the buffer's position does not change where the array starts. The type is
     * saved as its offset from GL_BYTE, the index into componentSizes. A bound GL_ARRAY_BUFFER
     * throws UnsupportedOperationException.
     */
    private static boolean normalPointerImpl(int type, int stride, Buffer pointer) {
        GLStateTracker state = GlCommandStream.current();
        if (state.vertexArrayObject != 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glNormalPointer while a VAO is bound", new Object[0]);
            return false;
        }
        if (!checkNormalPointer(state, type, stride)) return false;
        if (state.arrayBuffer != 0) throw new UnsupportedOperationException();
        state.normalPointer = pointer;
        state.normalPosition = pointer.position();
        state.normalType = (byte) (type - GL11.GL_BYTE);
        state.normalStride = stride;
        // Clearing normalArrayBuffer marks the normal array as client memory, which is what makes
        // drawArrays copy it and drawElements refuse it.
        state.normalArrayBuffer = 0;
        return false;
    }

    /**
     * Sets the vertex array from an offset into the bound GL_ARRAY_BUFFER. The VAO error is raised
     * only when a VAO is bound, no array buffer is bound and the offset is nonzero. The offset is
     * sent as an int, so values outside 0 to Integer.MAX_VALUE throw IllegalArgumentException.
     * With no array buffer bound the call throws UnsupportedOperationException after validation.
     */
    public static void vertexPointer(int size, int type, int stride, long ptrOffset) {
        GLStateTracker state = GlCommandStream.current();
        if (state.vertexArrayObject != 0 && state.arrayBuffer == 0 && ptrOffset != 0L) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glVertexPointer while a VAO is bound", new Object[0]);
            return;
        }
        if (!checkVertexPointer(state, size, type, stride)) return;
        if (state.arrayBuffer != 0) {
            // Outside a VAO the backing buffer is remembered in vertexArrayBuffer. A nonzero value
            // there makes drawArrays skip copying the vertex array and lets drawElements accept
            // it.
            if (state.vertexArrayObject == 0) state.vertexArrayBuffer = state.arrayBuffer;
            if (ptrOffset < 0L || ptrOffset > Integer.MAX_VALUE) throw new IllegalArgumentException("oob offset: " + ptrOffset);
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_VERTEX_POINTER_OFFSET, size, type, stride, (int) ptrOffset);
        } else throw new UnsupportedOperationException();
    }

    /**
     * Copies both factors into GlStateManager's blend state and then records them, with no enum
     * validation and no glBegin check.
     */
    public static void blendFunc(int srcFactor, int dstFactor) {
        GLStateTracker state = GlCommandStream.current();
        GlStateManager.BlendState blendState = GlStateManager.field_179157_e;
        blendState.field_179211_b = srcFactor;
        blendState.field_179212_c = dstFactor;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_BLEND_FUNC, srcFactor, dstFactor);
    }

    /**
     * Records an indexed draw whose indices are located by indices_buffer_offset. Nothing is
     * copied here: outside a VAO, any enabled array without a buffer object throws
     * UnsupportedOperationException. The 20-byte record holds mode, indices_count and type as
     * ints, then the offset as a long. A count of 0 passes every check but writes nothing.
     */
    public static void drawElements(int mode, int indices_count, int type, long indices_buffer_offset) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glDrawElements within glBegin..glEnd", new Object[0]);
            return;
        }
        if (mode < GL11.GL_POINTS || mode > GL11.GL_POLYGON) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid mode for glDrawElements: %d", mode);
            return;
        }
        if (type != GL11.GL_UNSIGNED_BYTE && type != GL11.GL_UNSIGNED_SHORT && type != GL11.GL_UNSIGNED_INT) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid type for glDrawElements: %d", type);
            return;
        }
        if (indices_count < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid indices_count for glDrawElements: %d", indices_count);
            return;
        }
        if (indices_buffer_offset < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid indices_buffer_offset for glDrawElements: %d", indices_buffer_offset);
            return;
        }
        if (indices_count > 0) {
            if (state.compilingList == 0) {
                GlCommandStream.syncState(state, false);
            }
            if (state.vertexArrayObject == 0) {
                if ((state.vertexArrayBuffer == 0 && ReflectionUtils.contains(state.enabledCaps, GL11.GL_VERTEX_ARRAY))
                        || (state.colorArrayBuffer == 0 && ReflectionUtils.contains(state.enabledCaps, GL11.GL_COLOR_ARRAY))
                        || (state.normalArrayBuffer == 0 && ReflectionUtils.contains(state.enabledCaps, GL11.GL_NORMAL_ARRAY))) {
                    throw new UnsupportedOperationException("glDrawElements from client memory is not implemented");
                }
                int maxTextureUnit = GlCommandStream.maxTextureUnit(state);
                for (int tex = 0; tex <= maxTextureUnit; ++tex) {
                    TextureUnitState unit = state.units[tex];
                    if (unit.coordArrayBuffer == 0 && ReflectionUtils.contains(unit.enabledCaps, GL11.GL_TEXTURE_COORD_ARRAY)) {
                        throw new UnsupportedOperationException("glDrawElements from client memory is not implemented");
                    }
                }
            }
            GlCommandBuffer records;
            ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_DRAW_ELEMENTS, 20);
            buf.putInt(mode);
            buf.putInt(indices_count);
            buf.putInt(type);
            buf.putLong(indices_buffer_offset);
            GlCommandBuffer.endRecord(records);
        }
    }

    /**
     * Writes pname and four floats, 20 bytes. There is no pname validation and no glBegin check,
     * and four floats are always read, so params needs four remaining elements.
     */
    public static void lightModelfv(int pname, FloatBuffer params) {
        if(params.remaining() < 4) throw new IllegalArgumentException();
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = GlCommandStream.current().commands, GlCommandOpcodes.GL11_LIGHT_MODEL, 20);
        buf.putInt(pname);
        int pos = params.position();
        for (int i = 0; i < 4; ++i) {
            buf.putFloat(params.get());
        }
        params.position(pos);
        GlCommandBuffer.endRecord(records);
    }

    /**
     * Uploads a 2D image with its pixels inline. The 36-byte header is nine ints; the last is the
     * pixel byte count, or -1 when data is null, and the bytes follow. Example: a 16 x 16 RGBA
     * byte image of 1024 bytes opens a 1060-byte record. checkTexImage2D lets only GL_TEXTURE_2D
     * and GL_PROXY_TEXTURE_2D through.
     */
    public static void texImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, ByteBuffer data) {
        GLStateTracker state = GlCommandStream.current();
        if (!checkTexImage2D(state, target, level, width, height, border)) return;
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_TEX_IMAGE_2D, 36 + (data == null ? 0 : data.remaining()));
        buf.putInt(target);
        buf.putInt(level);
        buf.putInt(internalFormat);
        buf.putInt(width);
        buf.putInt(height);
        buf.putInt(border);
        buf.putInt(format);
        buf.putInt(type);
        buf.putInt(data == null ? -1 : data.remaining());
        if(data != null) {
            int pos = data.position();
            // ByteBuffer.put advances data to its limit; restoring the saved position leaves the
            // caller's buffer unchanged.
            buf.put(data);
            data.position(pos);
        }
        GlCommandBuffer.endRecord(records);
    }

    /**
     * Client-memory counterpart of vertexPointer. It saves the buffer, its current position, the
     * size as a byte and the type index (type - GL_BYTE), and clears vertexArrayBuffer so
     * drawArrays copies the array. A VAO or a bound GL_ARRAY_BUFFER stops it with an error or an
     * exception respectively.
     */
    private static boolean vertexPointerImpl(int size, int type, int stride, Buffer pointer) {
        GLStateTracker state = GlCommandStream.current();
        if (state.vertexArrayObject != 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glVertexPointer while a VAO is bound", new Object[0]);
            return false;
        }
        if (!checkVertexPointer(state, size, type, stride)) return false;
        if (state.arrayBuffer != 0) throw new UnsupportedOperationException();
        state.vertexPointer = pointer;
        state.vertexPosition = pointer.position();
        state.vertexSize = (byte) size;
        state.vertexType = (byte) (type - GL11.GL_BYTE);
        state.vertexStride = stride;
        state.vertexArrayBuffer = 0;
        return false;
    }

    /**
     * Checks size, then type, then stride, and reports only the first failure. Size must be 3 or
     * 4. Accepted types are the contiguous range GL_BYTE through GL_FLOAT plus GL_DOUBLE, so type
     * - GL_BYTE stays within componentSizes, 0 to 10.
     */
    private static boolean checkColorPointer(GLStateTracker state, int size, int type, int stride) {
        if (size != 3 && size != 4) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid size for glColorPointer: %d", size);
        } else if (type < GL11.GL_BYTE || (type > GL11.GL_FLOAT && type != GL11.GL_DOUBLE)) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid type for glColorPointer: %d", type);
        } else if (stride < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid stride for glColorPointer: %d", stride);
        } else return true;
        return false;
    }

    /**
     * Offset form of the color array, handled like vertexPointer: the VAO test, validation and int
     * range of the offset are the same, and outside a VAO the bound buffer is remembered in
     * colorArrayBuffer.
     */
    public static void colorPointer(int size, int type, int stride, long ptrOffset) {
        GLStateTracker state = GlCommandStream.current();
        if (state.vertexArrayObject != 0 && state.arrayBuffer == 0 && ptrOffset != 0L) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glColorPointer while a VAO is bound", new Object[0]);
            return;
        }
        if (!checkColorPointer(state, size, type, stride)) return;
        if (state.arrayBuffer != 0) {
            if (state.vertexArrayObject == 0) state.colorArrayBuffer = state.arrayBuffer;
            if (ptrOffset < 0L || ptrOffset > Integer.MAX_VALUE) throw new IllegalArgumentException("oob offset: " + ptrOffset);
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_COLOR_POINTER_OFFSET, size, type, stride, (int) ptrOffset);
        } else throw new UnsupportedOperationException();
    }

    /**
     * Applies an orthographic projection to the tracker's current matrix stack. Degenerate ranges
     * are rejected together, and the message names every equal pair, for example " left=right
     * zNear=zFar". Outside compilation nothing is written. During compilation a 48-byte record of
     * the six doubles is also written.
     */
    public static void ortho(double left, double right, double bottom, double top, double zNear, double zFar) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glOrtho within glBegin..glEnd", new Object[0]);
            return;
        }
        if (left == right || bottom == top || zNear == zFar) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid parameters:" + (left == right ? " left=right" : "") + (bottom == top ? " bottom=top" : "") + (zNear == zFar ? " zNear=zFar" : ""), new Object[0]);
            return;
        }
        GlCommandStream.ortho(GlCommandStream.matrixStack(state), left, right, bottom, top, zNear, zFar);
        if (state.compilingList != 0) {
            GlCommandBuffer records;
            ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_ORTHO, 48);
            buf.putDouble(left);
            buf.putDouble(right);
            buf.putDouble(bottom);
            buf.putDouble(top);
            buf.putDouble(zNear);
            buf.putDouble(zFar);
            GlCommandBuffer.endRecord(records);
        }
    }

    /**
     * Stores the texture coordinate array in the unit chosen by clientActiveTexture, so that unit
     * must be selected before this call. Otherwise it behaves like the vertex and normal variants:
     * the position, size, type index and stride are saved, and coordArrayBuffer is cleared so
     * drawArrays copies the array.
     */
    private static boolean texCoordPointerImpl(int size, int type, int stride, Buffer pointer) {
        GLStateTracker state = GlCommandStream.current();
        if (state.vertexArrayObject != 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glTexCoordPointer while a VAO is bound", new Object[0]);
            return false;
        }
        if (!checkTexCoordPointer(state, size, type, stride)) return false;
        if (state.arrayBuffer != 0) throw new UnsupportedOperationException();
        TextureUnitState unit = GlCommandStream.clientTextureUnit(state);
        unit.coordPointer = pointer;
        unit.coordPosition = pointer.position();
        unit.coordSize = (byte) size;
        unit.coordType = (byte) (type - GL11.GL_BYTE);
        unit.coordStride = stride;
        unit.coordArrayBuffer = 0;
        return false;
    }

    /**
     * Records the width as given, with no range validation and no glBegin check.
     */
    public static void lineWidth(float width) {
        GlCommandStream.writeCommand(GlCommandStream.current().commands, GlCommandOpcodes.GL11_LINE_WIDTH, width);
    }

    /**
     * Accepts only GL_TEXTURE_GEN_MODE. The coord and pname checks come before the glBegin check.
     * The mode is mirrored into the GlStateManager texgen entry for the matching coordinate before
     * the command is written.
     */
    public static void texGeni(int coord, int pname, int param) {
        GLStateTracker state = GlCommandStream.current();
        switch (coord) {
        case GL11.GL_S:
        case GL11.GL_T:
        case GL11.GL_R:
        case GL11.GL_Q:
            if (pname != GL11.GL_TEXTURE_GEN_MODE) {
                GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid pname for glTexGeni: %d", pname);
                return;
            }
            if (state.beginMode != -1) {
                GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glTexGeni within glBegin..glEnd", new Object[0]);
                return;
            }
            if (pname == GL11.GL_TEXTURE_GEN_MODE) {
                if (coord == GL11.GL_S) {
                    GlStateManager.field_179166_k.field_179064_a.field_179066_c = param;
                } else if (coord == GL11.GL_T) {
                    GlStateManager.field_179166_k.field_179062_b.field_179066_c = param;
                } else if (coord == GL11.GL_R) {
                    GlStateManager.field_179166_k.field_179063_c.field_179066_c = param;
                } else if (coord == GL11.GL_Q) {
                    GlStateManager.field_179166_k.field_179061_d.field_179066_c = param;
                }
            }
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_TEX_GEN_I, coord, pname, param);
            return;
        }
        GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid coord for glTexGeni: %d", coord);
    }

    /**
     * Passes the caller's type through, so the ByteBuffer can hold any type that
     * checkVertexPointer accepts.
     */
    public static void vertexPointerBuffer(int size, int type, int stride, ByteBuffer pointer) {
        vertexPointerImpl(size, type, stride, pointer);
    }

    /**
     * Pops the tracker's attribute state with true, the same flag pushClientAttrib passes, and
     * then records the pop. This call has no glBegin check.
     */
    public static void popClientAttrib() {
        GLStateTracker state = GlCommandStream.current();
        GlCommandStream.popAttrib(state, true);
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_POP_CLIENT_ATTRIB);
    }

    /**
     * The current normal is written only when it changes, except during compilation, where every
     * call is written so the list holds it. state.changes is flagged before the redundancy test,
     * so even an unchanged normal is marked.
     */
    public static void normal3f(float nx, float ny, float nz) {
        GLStateTracker state = GlCommandStream.current();
        if (state.changes != null) state.changes.normalChanged = true;
        if (nx == state.normalX && ny == state.normalY && nz == state.normalZ && state.compilingList == 0) return;
        state.normalX = nx;
        state.normalY = ny;
        state.normalZ = nz;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_NORMAL_3F, nx, ny, nz);
    }

    /**
     * Records target and mode as given, with no validation.
     */
    public static void hint(int target, int mode) {
        GLStateTracker state = GlCommandStream.current();
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_HINT, target, mode);
    }

    /**
     * Opens a primitive after checking the mode and that no primitive is already open. Outside
     * compilation, syncState then sends pending tracked state so it reaches the stream before any
     * vertex.
     */
    public static void begin(int mode) {
        GLStateTracker state = GlCommandStream.current();
        if (mode < GL11.GL_POINTS || mode > GL11.GL_POLYGON) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid mode for glBegin: %d", mode);
            return;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glBegin within another glBegin..glEnd block", new Object[0]);
            return;
        }
        if (state.compilingList == 0) {
            GlCommandStream.syncState(state, false);
        }
        // beginMode is a byte with -1 meaning no primitive is open, so the mode must fit in 0 to
        // 127. Every method that rejects calls inside glBegin..glEnd tests this field.
        assert mode >= 0 && mode <= 0x7f;
        state.beginMode = (byte) mode;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_BEGIN, mode);
    }
    
    /**
     * Takes a name from BakedQuadUtils.nextName without writing any record; genNames draws names
     * from the same source.
     */
    public static int genTexture() {
        return BakedQuadUtils.nextName();
    }

    /**
     * Returns true only when the texParameter record should be written. Targets other than the
     * four basic ones are either printed to standard output and dropped with no GL error, or
     * rejected with GL_INVALID_ENUM. Filter and wrap pnames have their params checked. The LOD and
     * level pnames accept any param.
     */
    private static boolean checkTexParameter(GLStateTracker state, int target, int pname, int param) {
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glTexParameter within glBegin..glEnd", new Object[0]);
            return false;
        }
        switch (target) {
        case GL11.GL_TEXTURE_1D:
        case GL11.GL_TEXTURE_2D:
        case GL12.GL_TEXTURE_3D:
        case GL13.GL_TEXTURE_CUBE_MAP:
            switch (pname) {
            case GL11.GL_TEXTURE_MAG_FILTER:
                if (param != GL11.GL_NEAREST && param != GL11.GL_LINEAR) {
                    break;
                }
                return true;
            case GL11.GL_TEXTURE_MIN_FILTER:
                switch (param) {
                case GL11.GL_NEAREST:
                case GL11.GL_LINEAR:
                case GL11.GL_NEAREST_MIPMAP_NEAREST:
                case GL11.GL_LINEAR_MIPMAP_NEAREST:
                case GL11.GL_NEAREST_MIPMAP_LINEAR:
                case GL11.GL_LINEAR_MIPMAP_LINEAR:
                    return true;
                default:
                    GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid param for glTexParameter: %d", param);
                    return false;
                }
            case GL11.GL_TEXTURE_WRAP_S:
            case GL11.GL_TEXTURE_WRAP_T:
            case GL12.GL_TEXTURE_WRAP_R:
                switch (param) {
                case GL11.GL_CLAMP:
                case GL11.GL_REPEAT:
                case GL13.GL_CLAMP_TO_BORDER:
                case GL12.GL_CLAMP_TO_EDGE:
                case GL14.GL_MIRRORED_REPEAT:
                case GL44.GL_MIRROR_CLAMP_TO_EDGE:
                    return true;
                default:
                    GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid param for glTexParameter: %d", param);
                    return false;
                }
            case GL11.GL_TEXTURE_PRIORITY:
            case GL14.GL_GENERATE_MIPMAP:
            case GL14.GL_DEPTH_TEXTURE_MODE:
            case GL14.GL_TEXTURE_COMPARE_MODE:
            case GL14.GL_TEXTURE_COMPARE_FUNC:
            case GL33.GL_TEXTURE_SWIZZLE_R:
            case GL33.GL_TEXTURE_SWIZZLE_G:
            case GL33.GL_TEXTURE_SWIZZLE_B:
            case GL33.GL_TEXTURE_SWIZZLE_A:
            case GL43.GL_DEPTH_STENCIL_TEXTURE_MODE:
                // These pnames are printed and ignored. Because false is returned, the command is
                // not written and glGetError reports nothing for them.
                System.out.printf("unhandled GL11.glTexParameter pname: %x (%s)%n", pname, Arrays.toString(GlCommandStream.enumNames(pname)));
                return false;
            case GL12.GL_TEXTURE_MIN_LOD:
            case GL12.GL_TEXTURE_MAX_LOD:
            case GL12.GL_TEXTURE_BASE_LEVEL:
            case GL12.GL_TEXTURE_MAX_LEVEL:
            case GL14.GL_TEXTURE_LOD_BIAS:
                return true;
            default:
                GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid pname for glTexParameter: %d", pname);
                return false;
            }
            // Reached only from GL_TEXTURE_MAG_FILTER with a param other than GL_NEAREST or
            // GL_LINEAR, whose break leaves the inner switch.
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid param for glTexParameter: %d", param);
            return false;
        case GL31.GL_TEXTURE_RECTANGLE:
        case GL30.GL_TEXTURE_1D_ARRAY:
        case GL30.GL_TEXTURE_2D_ARRAY:
        case GL40.GL_TEXTURE_CUBE_MAP_ARRAY:
        case GL32.GL_TEXTURE_2D_MULTISAMPLE:
        case GL32.GL_TEXTURE_2D_MULTISAMPLE_ARRAY:
            System.out.printf("unhandled GL11.glTexParameter target: %x (%s)%n", target, Arrays.toString(GlCommandStream.enumNames(target)));
            return false;
        default:
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid target for glTexParameter: %d", target);
            return false;
        }
    }

    /**
     * Client-memory normal array whose component type the caller gives; checkNormalPointer decides
     * whether that type is accepted.
     */
    public static void normalPointerTyped(int type, int stride, ByteBuffer pointer) {
        normalPointerImpl(type, stride, (Buffer) pointer);
    }

    /**
     * Keeps only the two low mask bits. GL_ALL_CLIENT_ATTRIB_BITS becomes 3. Any other mask with
     * higher bits loses them, and with assertions enabled that case fails the assert instead.
     * Example: 0x7 becomes 3. The tracker is pushed before the command is written, and this call
     * has no glBegin check.
     */
    public static void pushClientAttrib(int mask) {
        GLStateTracker state = GlCommandStream.current();
        if (mask == GL11.GL_ALL_CLIENT_ATTRIB_BITS) {
            mask = 3;
        } else {
            int masked = mask & 3;
            if (masked != mask) {
                assert false;
                mask = masked;
            }
        }
        GlCommandStream.pushAttrib(state, mask, true);
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_PUSH_CLIENT_ATTRIB, mask);
    }

    /**
     * Returns one pending error per call. The tracker's own error, the one GlCommandStream.error
     * sets, comes first and is cleared. Only when it is GL_NO_ERROR is the remote error from
     * GlCommandStream.getInfo() returned and cleared. Example: with both set, the first call
     * returns the local error and the second the remote one.
     */
    public static int getError() {
        GLStateTracker state = GlCommandStream.current();
        // Inside a primitive the call records GL_INVALID_OPERATION yet returns GL_NO_ERROR, so
        // that error is reported by the next call made outside glBegin..glEnd.
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glGetError within glBegin..glEnd", new Object[0]);
            return GL11.GL_NO_ERROR;
        }
        int error;
        if ((error = state.error) != GL11.GL_NO_ERROR) {
            state.error = GL11.GL_NO_ERROR;
            return error;
        }
        if ((error = GlCommandStream.getInfo().remote.error) != GL11.GL_NO_ERROR) {
            GlCommandStream.getInfo().remote.error = GL11.GL_NO_ERROR;
            return error;
        }
        return GL11.GL_NO_ERROR;
    }

    /**
     * Mirrors the flag into GlStateManager's depth state and then records it.
     */
    public static void depthMask(boolean flag) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glDepthMask within glBegin..glEnd", new Object[0]);
            return;
        }
        GlStateManager.field_179154_f.field_179050_b = flag;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_DEPTH_MASK, flag);
    }

    /**
     * Writes the disable only when setClientStateEnabled returns true: the cap is valid, no
     * primitive is open, and ReflectionUtils.remove returned true.
     */
    public static void disableClientState(int type) {
        GLStateTracker state = GlCommandStream.current();
        if (!setClientStateEnabled(state, type, false)) return;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_DISABLE_CLIENT_STATE, type);
    }

    /**
     * Maps signed bytes to floats by multiplying by 0.007874016, about 1/127, and clamps the
     * result at -1. Example: 127 gives about 1.0, 0 gives 0, and -128 gives about -1.008, which
     * clamps to -1.0. The result goes through color4f and its redundancy test.
     */
    public static void color4b(byte r, byte g, byte b, byte a) {
        color4f(Math.max(r * 0.007874016F, -1.0F), Math.max(g * 0.007874016F, -1.0F), Math.max(b * 0.007874016F, -1.0F), Math.max(a * 0.007874016F, -1.0F));
    }

    // TRUE for capabilities kept per texture unit, FALSE for global ones, null if not supported
    private static Boolean resolveCapability(GLStateTracker state, int cap, String call) {
        // Caps in the long numeric list below are printed to standard output and yield null, which
        // makes enable, disable and isEnabled ignore the call with no GL error. A cap that matches
        // no case and no range in the default branch is reported as GL_INVALID_ENUM and also
        // yields null.
        switch (cap) {
        case 2832:
        case 2852:
        case 2881:
        case 2882:
        case 2960:
        case 3024:
        case 3057:
        case 3456:
        case 3472:
        case 3473:
        case 3474:
        case 3475:
        case 3476:
        case 3477:
        case 3478:
        case 3479:
        case 3480:
        case 3504:
        case 3505:
        case 3506:
        case 3507:
        case 3508:
        case 3509:
        case 3510:
        case 3511:
        case 3512:
        case 10753:
        case 10754:
        case 32925:
        case 32926:
        case 32927:
        case 32928:
        case 33346:
        case 33880:
        case 34370:
        case 34371:
        case 34383:
        case 34895:
        case 34913:
        case 35894:
        case 35977:
        case 36281:
        case 36433:
        case 36765:
        case 36766:
        case 37600:
            System.out.printf("unhandled GL11.%s cap: %x (%s)%n", call, cap, Arrays.toString(GlCommandStream.enumNames(cap)));
            return null;
        case GL11.GL_LINE_SMOOTH:
        case GL11.GL_CULL_FACE:
        case GL11.GL_LIGHTING:
        case GL11.GL_COLOR_MATERIAL:
        case GL11.GL_FOG:
        case GL11.GL_DEPTH_TEST:
        case GL11.GL_NORMALIZE:
        case GL11.GL_ALPHA_TEST:
        case GL11.GL_BLEND:
        case GL11.GL_COLOR_LOGIC_OP:
        case GL11.GL_SCISSOR_TEST:
        case GL11.GL_POLYGON_OFFSET_FILL:
        case GL12.GL_RESCALE_NORMAL:
            return Boolean.FALSE;
        case GL11.GL_TEXTURE_GEN_S:
        case GL11.GL_TEXTURE_GEN_T:
        case GL11.GL_TEXTURE_GEN_R:
        case GL11.GL_TEXTURE_GEN_Q:
        case GL11.GL_TEXTURE_1D:
        case GL11.GL_TEXTURE_2D:
        case GL12.GL_TEXTURE_3D:
        case GL13.GL_TEXTURE_CUBE_MAP:
            return Boolean.TRUE;
        // This group throws UnsupportedOperationException rather than reporting a GL error, so an
        // enable, disable or isEnabled on one of these caps stops with an exception.
        case 32784:
        case 32785:
        case 32786:
        case 32804:
        case 32814:
        case 32976:
        case 32977:
        case 32978:
            throw new UnsupportedOperationException("ARB_imaging is not supported");
        default:
            // Numbers from 12288 up to 12351 are printed and ignored like the list above. Numbers
            // from 16384 up to 16639 are treated as global caps.
            if (cap >= 12288 && cap < 12352) {
                System.out.printf("unhandled GL11.%s cap: %x (%s)%n", call, cap, Arrays.toString(GlCommandStream.enumNames(cap)));
                return null;
            }
            if (cap >= 16384 && cap < 16640) {
                return Boolean.FALSE;
            }
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid cap for %s: %d", call, cap);
            return null;
        }
    }

    /**
     * GL_CLEAR through GL_SET are one contiguous enum range, so this test accepts every logic op.
     * The opcode check comes before the glBegin check, and the op is mirrored into GlStateManager
     * before it is written.
     */
    public static void logicOp(int opcode) {
        GLStateTracker state = GlCommandStream.current();
        if (opcode < GL11.GL_CLEAR || opcode > GL11.GL_SET) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid opcode for glLogicOp: %d", opcode);
            return;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glLogicOp within glBegin..glEnd", new Object[0]);
            return;
        }
        GlStateManager.field_179165_j.field_179196_b = opcode;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_LOGIC_OP, opcode);
    }

    /**
     * Writes a sub-image update with its pixels inline: eight ints, the byte count
     * data.remaining(), then the bytes, for 36 + remaining bytes in all. There is no validation
     * and no glBegin check, and a null data throws NullPointerException at remaining(). The
     * caller's position is restored after ByteBuffer.put consumes the buffer.
     */
    public static void texSubImage2D(int target, int level, int offsetX, int offsetY, int width, int height, int format, int type, ByteBuffer data) {
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = GlCommandStream.current().commands, GlCommandOpcodes.GL11_TEX_SUB_IMAGE_2D, 36 + data.remaining());
        buf.putInt(target);
        buf.putInt(level);
        buf.putInt(offsetX);
        buf.putInt(offsetY);
        buf.putInt(width);
        buf.putInt(height);
        buf.putInt(format);
        buf.putInt(type);
        buf.putInt(data.remaining());
        int pos = data.position();
        buf.put(data);
        data.position(pos);
        GlCommandBuffer.endRecord(records);
    }

    /**
     * Scales the tracker's current matrix stack. A float record is written only while a list is
     * compiling.
     */
    public static void scale(float x, float y, float z) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glScale within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandStream.scale(GlCommandStream.matrixStack(state), x, y, z);
        if (state.compilingList != 0) {
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_SCALE_F, x, y, z);
        }
    }

    /**
     * Narrows to floats, so normal3f's redundancy test compares the narrowed values.
     */
    public static void normal3d(double nx, double ny, double nz) {
        normal3f((float) nx, (float) ny, (float) nz);
    }

    /**
     * Returns null, after recording GL_INVALID_OPERATION or GL_INVALID_ENUM, when called inside
     * glBegin..glEnd or with an unknown name.
     */
    public static String getString(int name) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glGetString within glBegin..glEnd", new Object[0]);
            return null;
        }
        switch (name) {
        case GL11.GL_VENDOR:
            return GlCommandStream.getInfo().vendor;
        case GL11.GL_RENDERER:
            return GlCommandStream.getInfo().renderer;
        case GL11.GL_VERSION:
            return GlCommandStream.getInfo().version;
        case GL11.GL_EXTENSIONS:
        // Vendor, renderer and version come from the cached context info. Extension strings and
        // the shading language version need a blocking query.
        case GL20.GL_SHADING_LANGUAGE_VERSION: {
            GlCommandBuffer records;
            ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_GET_STRING, 8);
            buf.putInt(name);
            return (String) GlCommandStream.awaitResult(GlCommandStream.submitQuery(records));
        }
        default:
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid name for glGetString: %d", name);
            return null;
        }
    }

    /**
     * Mirrors factor and units into GlStateManager's polygon offset state and records them as two
     * floats.
     */
    public static void polygonOffset(float factor, float units) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glPolygonOffset within glBegin..glEnd", new Object[0]);
            return;
        }
        GlStateManager.PolygonOffsetState polygonOffsetState = GlStateManager.field_179168_i;
        polygonOffsetState.field_179043_c = factor;
        polygonOffsetState.field_179041_d = units;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_POLYGON_OFFSET, factor, units);
    }

    /**
     * Fills every slot from the buffer's position to its limit with fresh names, after calling
     * reserveNames with the count. The absolute put(index, value) leaves the position where it
     * was, so the caller reads the names from that same position. An empty buffer returns before
     * anything is reserved.
     */
    public static void genNames(IntBuffer names) {
        if(!names.hasRemaining()) return;
        BakedQuadUtils.reserveNames(names.remaining());
        int pos = names.position();
        int limit = names.limit();
        for (int i = pos; i < limit; ++i) {
            names.put(i, BakedQuadUtils.nextName());
        }
    }

    /**
     * Multiplies the tracker's current matrix by 16 doubles from matrix, read through the
     * tracker's scratch array. During compilation the 16 doubles are read again from the buffer
     * into a 128-byte record. The position is restored after each pass, so the caller's buffer is
     * unchanged.
     */
    public static void multMatrixd(DoubleBuffer matrix) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glMultMatrix within glBegin..glEnd", new Object[0]);
            return;
        }
        // Fewer than 16 remaining elements throw IllegalArgumentException, even though a glBegin
        // violation is reported as a GL error.
        if (matrix.remaining() < 16) throw new IllegalArgumentException("buffer doesn't have enough remaining elements");
        double[] values = state.scratch;
        int pos = matrix.position();
        matrix.get(values);
        matrix.position(pos);
        GlCommandStream.multiply(GlCommandStream.matrixStack(state), values);
        if (state.compilingList != 0) {
            GlCommandBuffer records;
            ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_MULT_MATRIX_D, 128);
            for (int i = 0; i < 16; ++i) {
                buf.putDouble(matrix.get());
            }
            matrix.position(pos);
            GlCommandBuffer.endRecord(records);
        }
    }

    /**
     * Requires four floats even for scalar pnames. Any pname other than GL_FOG_COLOR goes to fogf
     * with params.get(0), the element at absolute index 0 rather than at the buffer's position.
     * GL_FOG_COLOR writes pname and four floats, 20 bytes, and does not go through checkFog.
     */
    public static void fogfv(int pname, FloatBuffer params) {
        if(params.remaining() < 4) throw new IllegalArgumentException();
        if (pname != GL11.GL_FOG_COLOR) {
            fogf(pname, params.get(0));
            return;
        }
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glFog within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_FOG, 20);
        buf.putInt(pname);
        int pos = params.position();
        for (int i = 0; i < 4; ++i) {
            buf.putFloat(params.get());
        }
        params.position(pos);
        GlCommandBuffer.endRecord(records);
    }

    /**
     * Ends display-list compilation. The checks come in this order: a list must be compiling, then
     * no primitive may be open. The DisplayList that newList stored under compilingList is fetched
     * and finished with the current tracker before endCompilation runs.
     */
    public static void endList() {
        GLStateTracker state = GlCommandStream.current();
        if (state.compilingList == 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glEndList while not compiling a display list", new Object[0]);
            return;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glEndList within glBegin..glEnd", new Object[0]);
            return;
        }
        DisplayList list = (DisplayList) ReflectionUtils.get(state.displayLists, state.compilingList);
        GlCommandStream.finishList(list, state);
        // endCompilation returns the tracker that replaces state, so the reset and the END_LIST
        // command go to the returned tracker.
        state = GlCommandStream.endCompilation(state);
        state.compilingList = 0;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_END_LIST);
    }

    /**
     * Fixes the component type to GL_FLOAT; size and stride are still checked by
     * checkVertexPointer.
     */
    public static void vertexPointerFloat(int size, int stride, FloatBuffer pointer) {
        vertexPointerImpl(size, GL11.GL_FLOAT, stride, pointer);
    }

    /**
     * Always targets texture unit 0, whichever unit is active, and flags unit 0 in state.changes
     * before the redundancy test.
     */
    public static void texCoord2f(float s, float t) {
        GLStateTracker state = GlCommandStream.current();
        TextureUnitState unit = GlCommandStream.textureUnit(state, GL13.GL_TEXTURE0);
        if (state.changes != null) {
            TextureUnitChanges flags = GlCommandStream.unitFlags(state.changes, 0);
            flags.texCoordChanged = true;
        }
        // Sets unit 0 to s, t, 0, 1. A call that matches all four values outside
        // compilation is skipped.
        if (s == unit.s && t == unit.t && unit.r == 0.0F && unit.q == 1.0F && state.compilingList == 0) return;
        unit.s = s;
        unit.t = t;
        unit.r = 0.0F;
        unit.q = 1.0F;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_TEX_COORD_2F, s, t);
    }

    /**
     * Writes the enable only when setClientStateEnabled returns true: the cap is valid, no
     * primitive is open, and ReflectionUtils.add returned true.
     */
    public static void enableClientState(int type) {
        GLStateTracker state = GlCommandStream.current();
        if (!setClientStateEnabled(state, type, true)) return;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_ENABLE_CLIENT_STATE, type);
    }

    /**
     * Reports the first failure among size (2 to 4), type (GL_SHORT, GL_INT, GL_FLOAT or
     * GL_DOUBLE) and a non-negative stride.
     */
    private static boolean checkVertexPointer(GLStateTracker state, int size, int type, int stride) {
        if (size < 2 || size > 4) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid size for glVertexPointer: %d", size);
        } else if (type != GL11.GL_SHORT && type != GL11.GL_INT && type != GL11.GL_FLOAT && type != GL11.GL_DOUBLE) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid type for glVertexPointer: %d", type);
        } else if (stride < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid stride for glVertexPointer: %d", stride);
        } else return true;
        return false;
    }

    /**
     * A positive range is served by BakedQuadUtils.allocateLists without a query. Zero or negative
     * ranges go to genListsRange, which returns 0 for both and records GL_INVALID_VALUE for a
     * negative one.
     */
    public static int genLists(int range) {
        return range > 0 ? BakedQuadUtils.allocateLists(range) : genListsRange(range);
    }
    
    /**
     * Mirrors the four components into GlStateManager's clear color unclamped and records them as
     * floats.
     */
    public static void clearColor(float red, float green, float blue, float alpha) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glClearColor within glBegin..glEnd", new Object[0]);
            return;
        }
        GlStateManager.Color color = GlStateManager.field_179163_l.field_179203_b;
        color.field_179195_a = red;
        color.field_179193_b = green;
        color.field_179194_c = blue;
        color.field_179192_d = alpha;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_CLEAR_COLOR, red, green, blue, alpha);
    }

    /**
     * Passes the caller's type through to texCoordPointerImpl, which stores the array in the
     * client-active unit.
     */
    public static void texCoordPointerBuffer(int size, int type, int stride, ByteBuffer pointer) {
        texCoordPointerImpl(size, type, stride, pointer);
    }

    /**
     * Binds a texture to one of the four basic targets of the active texture unit. Other known
     * targets are printed and ignored, and anything else is GL_INVALID_ENUM. The target check
     * comes before the glBegin check. state.changes is flagged for the active unit before the
     * binding is replaced. The old name is kept only for the redundancy test.
     */
    public static void bindTexture(int target, int texture) {
        GLStateTracker state = GlCommandStream.current();
        switch (target) {
        case GL11.GL_TEXTURE_1D:
        case GL11.GL_TEXTURE_2D:
        case GL12.GL_TEXTURE_3D:
        case GL13.GL_TEXTURE_CUBE_MAP:
            break;
        case GL31.GL_TEXTURE_RECTANGLE:
        case GL30.GL_TEXTURE_1D_ARRAY:
        case GL30.GL_TEXTURE_2D_ARRAY:
        case GL31.GL_TEXTURE_BUFFER:
        case GL40.GL_TEXTURE_CUBE_MAP_ARRAY:
        case GL32.GL_TEXTURE_2D_MULTISAMPLE:
        case GL32.GL_TEXTURE_2D_MULTISAMPLE_ARRAY:
            System.out.printf("unhandled GL11.glBindTexture target: %x (%s)%n", target, Arrays.toString(GlCommandStream.enumNames(target)));
            return;
        default:
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid target for glBindTexture: %d", target);
            return;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glBindTexture within glBegin..glEnd", new Object[0]);
            return;
        }
        if (state.changes != null) {
            TextureUnitChanges enableFlags = GlCommandStream.unitFlags(state.changes, GlCommandStream.activeTextureIndex(state));
            switch (target) {
            case GL11.GL_TEXTURE_1D:
                enableFlags.texture1DChanged = true;
                break;
            case GL11.GL_TEXTURE_2D:
                enableFlags.texture2DChanged = true;
                break;
            case GL12.GL_TEXTURE_3D:
                enableFlags.texture3DChanged = true;
                break;
            case GL13.GL_TEXTURE_CUBE_MAP:
                enableFlags.textureCubeMapChanged = true;
                break;
            // Unreachable, because the first switch has already returned for every target except
            // these four.
            default:
                throw new IllegalStateException();
            }
        }
        TextureUnitState unit = GlCommandStream.activeTextureUnit(state);
        int oldTex;
        switch (target) {
        case GL11.GL_TEXTURE_1D:
            oldTex = unit.texture1D;
            unit.texture1D = texture;
            break;
        case GL11.GL_TEXTURE_2D:
            oldTex = unit.texture2D;
            unit.texture2D = texture;
            break;
        case GL12.GL_TEXTURE_3D:
            oldTex = unit.texture3D;
            unit.texture3D = texture;
            break;
        case GL13.GL_TEXTURE_CUBE_MAP:
            oldTex = unit.textureCubeMap;
            unit.textureCubeMap = texture;
            break;
        default:
            throw new IllegalStateException();
        }
        // During compilation the bind is written even when the name is unchanged, so the list
        // contains it.
        if (texture == oldTex && state.compilingList == 0) {
            return; // already bound
        }
        // GlStateManager keeps 2D bindings only for units 0 to 7. Higher units are tracked here
        // but not mirrored.
        if (target == GL11.GL_TEXTURE_2D) {
            int unitId = GlCommandStream.activeTextureIndex(state);
            if (unitId < 8) {
                GlStateManager.field_179174_p[unitId].field_179059_b = texture;
            }
        }
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_BIND_TEXTURE, target, texture);
    }

    /**
     * Selects the unit that bindTexture, setCapability and isEnabled act on. The index is stored
     * as texture - GL_TEXTURE0, so GL_TEXTURE0 + 2 becomes 2.
     */
    public static void activeTexture(int texture) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glActiveTexture within glBegin..glEnd", new Object[0]);
            return;
        }
        if (!isTextureUnit(state, texture, "glActiveTexture")) return;
        // A unit's texture matrix is loaded while that unit is active, so its pending change goes now.
        if (state.compilingList == 0) {
            GlCommandStream.syncState(state, false);
        }
        state.activeTexture = (byte) (texture - GL13.GL_TEXTURE0);
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL13_ACTIVE_TEXTURE, texture);
    }

    /**
     * Selects the unit that the texture coordinate pointer calls and GL_TEXTURE_COORD_ARRAY enable
     * and disable act on. Unlike activeTexture, it has no glBegin check and runs no syncState.
     */
    public static void clientActiveTexture(int texture) {
        GLStateTracker state = GlCommandStream.current();
        if (!isTextureUnit(state, texture, "glClientActiveTexture")) return;
        state.clientActiveTexture = (byte) (texture - GL13.GL_TEXTURE0);
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL13_CLIENT_ACTIVE_TEXTURE, texture);
    }

    // GL_TEXTURE0 up to the last unit the tracker keeps.
    private static boolean isTextureUnit(GLStateTracker state, int texture, String function) {
        // Example: with eight units, GL_TEXTURE0 + 7 passes and GL_TEXTURE0 + 8 records
        // GL_INVALID_ENUM.
        if (texture >= GL13.GL_TEXTURE0 && texture < GL13.GL_TEXTURE0 + state.units.length) return true;
        GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid texture for %s: %d", function, texture);
        return false;
    }

    /**
     * Answers from the tracker without a query. resolveCapability picks the global set (FALSE) or
     * the active unit's set (TRUE), and an unsupported or invalid cap returns false.
     */
    public static boolean isEnabled(int cap) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glIsEnabled within glBegin..glEnd", new Object[0]);
            return false;
        }
        Boolean perTextureUnit = resolveCapability(state, cap, "glIsEnabled");
        if (perTextureUnit == null) return false;
        if(!perTextureUnit) {
            return ReflectionUtils.contains(state.enabledCaps, cap);
        }
        return ReflectionUtils.contains(GlCommandStream.activeTextureUnit(state).enabledCaps, cap);
    }

    /**
     * The switch has only a default branch, so every pname and param is recorded as given, with no
     * validation and no glBegin check.
     */
    public static void pixelStorei(int pname, int param) {
        GLStateTracker state = GlCommandStream.current();
        switch (pname) {
        default:
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_PIXEL_STORE_I, pname, param);
        }
    }
    
    /**
     * Casts queryState's result to Integer and unboxes it, so a null result would throw
     * NullPointerException.
     */
    public static int getInt(int pname) {
        return (Integer) GlCommandStream.queryState(GlCommandStream.intQuery(), pname, null);
    }

    /**
     * Validates with vector set to true, using the float at the buffer's position as the param. It
     * then records target, pname and four floats, 24 bytes. For GL_TEXTURE_ENV_MODE the first
     * float must equal one of the mode enums, and GL_TEXTURE_ENV_COLOR passes here but not through
     * texEnvf or texEnvi.
     */
    public static void texEnvfv(int target, int pname, FloatBuffer params) {
        if(params.remaining() < 4) throw new IllegalArgumentException();
        GLStateTracker state = GlCommandStream.current();
        if (!checkTexEnv(state, target, pname, params.get(params.position()), true)) return;
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_TEX_ENV, 24);
        buf.putInt(target);
        buf.putInt(pname);
        int pos = params.position();
        for(int i = 0; i < 4; ++i) {
            buf.putFloat(params.get());
        }
        params.position(pos);
        GlCommandBuffer.endRecord(records);
    }

    // component sizes in bytes, indexed by (type - GL_BYTE)
    private static final byte[] componentSizes = {
        1, // GL_BYTE
        1, // GL_UNSIGNED_BYTE
        2, // GL_SHORT
        2, // GL_UNSIGNED_SHORT
        4, // GL_INT
        4, // GL_UNSIGNED_INT
        4, // GL_FLOAT
        2, // GL_2_BYTES
        3, // GL_3_BYTES
        4, // GL_4_BYTES
        8  // GL_DOUBLE
    };

    /**
     * Rotates the tracker's current matrix stack. A float record is written only while a list is
     * compiling.
     */
    public static void rotatef(float angle, float x, float y, float z) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glRotate within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandStream.rotate(GlCommandStream.matrixStack(state), angle, x, y, z);
        if (state.compilingList != 0) {
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_ROTATE_F, angle, x, y, z);
        }
    }

    /**
     * Like checkVertexPointer, except that size may be 1 to 4.
     */
    private static boolean checkTexCoordPointer(GLStateTracker state, int size, int type, int stride) {
        if (size <= 0 || size > 4) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid size for glTexCoordPointer: %d", size);
        } else if (type != GL11.GL_SHORT && type != GL11.GL_INT && type != GL11.GL_FLOAT && type != GL11.GL_DOUBLE) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid type for glTexCoordPointer: %d", type);
        } else if (stride < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid stride for glTexCoordPointer: %d", stride);
        } else return true;
        return false;
    }

    /**
     * Checks, in order, non-negative width and height, a non-negative level, a border of 0 or 1,
     * no open primitive, and then the target. Only GL_TEXTURE_2D and GL_PROXY_TEXTURE_2D return
     * true. A cube-map face must be square or GL_INVALID_ENUM is recorded. Square faces and the
     * other listed targets reach the printed message and return false, so nothing is written and
     * no GL error is set. Example: a 64 x 32 face gives GL_INVALID_ENUM, while a 64 x 64 face is
     * printed and dropped.
     */
    private static boolean checkTexImage2D(GLStateTracker state, int target, int level, int width, int height, int border) {
        if (width < 0 || height < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "negative glTexImage2D width/height", new Object[0]);
            return false;
        }
        if (level < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "negative glTexImage2D level", new Object[0]);
            return false;
        }
        if (border != 0 && border != 1) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid glTexImage2D border", new Object[0]);
            return false;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glTexImage2D within glBegin..glEnd", new Object[0]);
            return false;
        }
        switch (target) {
        case GL11.GL_TEXTURE_2D:
        case GL11.GL_PROXY_TEXTURE_2D:
            return true;
        case GL31.GL_TEXTURE_RECTANGLE:
        case GL31.GL_PROXY_TEXTURE_RECTANGLE:
        case GL13.GL_PROXY_TEXTURE_CUBE_MAP:
        case GL30.GL_TEXTURE_1D_ARRAY:
        case GL30.GL_PROXY_TEXTURE_1D_ARRAY:
            break;
        case GL13.GL_TEXTURE_CUBE_MAP_POSITIVE_X:
        case GL13.GL_TEXTURE_CUBE_MAP_NEGATIVE_X:
        case GL13.GL_TEXTURE_CUBE_MAP_POSITIVE_Y:
        case GL13.GL_TEXTURE_CUBE_MAP_NEGATIVE_Y:
        case GL13.GL_TEXTURE_CUBE_MAP_POSITIVE_Z:
        case GL13.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z:
            if (width != height) {
                GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "non-square 2d cube map texture for glTexImage2D", new Object[0]);
                return false;
            }
            break;
        default:
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid target for glTexImage2D: %d", target);
            return false;
        }
        System.out.printf("unhandled GL11.glTexImage2D target: %x (%s)%n", target, Arrays.toString(GlCommandStream.enumNames(target)));
        return false;
    }

    /**
     * Validates through checkFog and mirrors the value into GlStateManager's fog fields, widened
     * to float for density, end and start. It then records pname and param. Other valid pnames,
     * such as GL_FOG_INDEX, are recorded but not mirrored.
     */
    public static void fogi(int pname, int param) {
        GLStateTracker state = GlCommandStream.current();
        if (!checkFog(state, pname, param)) return;
        if (pname == GL11.GL_FOG_MODE) {
            GlStateManager.field_179155_g.field_179047_b = param;
        } else if (pname == GL11.GL_FOG_DENSITY) {
            GlStateManager.field_179155_g.field_179048_c = (float) param;
        } else if (pname == GL11.GL_FOG_END) {
            GlStateManager.field_179155_g.field_179046_e = (float) param;
        } else if (pname == GL11.GL_FOG_START) {
            GlStateManager.field_179155_g.field_179045_d = (float) param;
        }
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_FOG_I, pname, param);
    }

    /**
     * Sets alpha to 1.0 and goes through color4f, so the redundancy test also compares alpha.
     */
    public static void color3f(float red, float green, float blue) {
        color4f(red, green, blue, 1.0f);
    }


    /**
     * A push at maxDepth records GL_STACK_OVERFLOW and leaves the stack unchanged. Like the other
     * matrix calls, it writes a command only during compilation.
     */
    public static void pushMatrix() {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glPushMatrix within glBegin..glEnd", new Object[0]);
            return;
        }
        MatrixStack stack = GlCommandStream.matrixStack(state);
        if (GlCommandStream.depth(stack) >= GlCommandStream.maxDepth(stack)) {
            GlCommandStream.error(state, GL11.GL_STACK_OVERFLOW, "glPushMatrix exceeds maximum stack size (%d)", GlCommandStream.maxDepth(stack));
            return;
        }
        GlCommandStream.push(stack);
        if (state.compilingList != 0) {
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_PUSH_MATRIX);
        }
    }

    /**
     * Double form of scale. The tracker's stack changes at once, and a 24-byte record of three
     * doubles is written only during compilation.
     */
    public static void scale3d(double x, double y, double z) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glScale within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandStream.scale(GlCommandStream.matrixStack(state), x, y, z);
        if (state.compilingList != 0) {
            GlCommandBuffer records;
            ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_SCALE_D, 24);
            buf.putDouble(x);
            buf.putDouble(y);
            buf.putDouble(z);
            GlCommandBuffer.endRecord(records);
        }
    }

    /**
     * Casts queryState's result to Boolean and unboxes it, so a null result would throw
     * NullPointerException.
     */
    public static boolean getBoolean(int pname) {
        return (Boolean) GlCommandStream.queryState(GlCommandStream.booleanQuery(), pname, null);
    }

    /**
     * Narrows to floats and goes through texCoord2f, so it also targets unit 0 only.
     */
    public static void texCoord2d(double s, double t) {
        texCoord2f((float) s, (float) t);
    }

    /**
     * Unknown names and names that genListsRange only reserved (DisplayList.RESERVED) are ignored
     * with no error. Outside compilation, syncState runs with true first, the same flag newList
     * uses. The call is then written, and executeList is given the stored list and the tracker.
     */
    public static void callList(int list) {
        GLStateTracker state = GlCommandStream.current();
        DisplayList displayList = (DisplayList) ReflectionUtils.get(state.displayLists, list);
        if (displayList != null && displayList != DisplayList.RESERVED) {
            if(state.compilingList == 0) {
                GlCommandStream.syncState(state, true);
            }
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_CALL_LIST, list);
            GlCommandStream.executeList(displayList, state);
        }
    }

    /**
     * Shared by fogi and fogf, which both pass the param as an int. GL_FOG_MODE must be GL_LINEAR,
     * GL_EXP or GL_EXP2, and GL_FOG_DENSITY must not be negative. Every other accepted pname
     * passes with any value.
     */
    private static boolean checkFog(GLStateTracker state, int pname, int param) {
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glFog within glBegin..glEnd", new Object[0]);
            return false;
        }
        // Accepts the contiguous fog enum range plus GL_FOG_COORDINATE_SOURCE.
        if ((pname < GL11.GL_FOG_INDEX || pname > GL11.GL_FOG_MODE) && pname != GL14.GL_FOG_COORDINATE_SOURCE) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid pname for glFog: %d", pname);
            return false;
        }
        if (pname == GL11.GL_FOG_MODE && param != GL11.GL_LINEAR && param != GL11.GL_EXP && param != GL11.GL_EXP2) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid param for glFog GL_FOG_MODE: %d", param);
            return false;
        }
        if (pname == GL11.GL_FOG_DENSITY && param < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid param for glFog GL_FOG_DENSITY: %d", param);
            return false;
        }
        return true;
    }

    /**
     * Mirrors face and mode into GlStateManager's color material state and records them, with no
     * validation and no glBegin check.
     */
    public static void colorMaterial(int face, int mode) {
        GLStateTracker state = GlCommandStream.current();
        GlStateManager.ColorMaterialState colorMaterialState = GlStateManager.field_179156_d;
        colorMaterialState.field_179189_b = face;
        colorMaterialState.field_179190_c = mode;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_COLOR_MATERIAL, face, mode);
    }

    /**
     * Client-memory color array set up directly rather than through an Impl helper. It follows the
     * same steps: VAO and validation checks, UnsupportedOperationException with a bound array
     * buffer, then the saved position, size, type index and stride, and colorArrayBuffer cleared
     * so drawArrays copies it.
     */
    public static void colorPointerBuffer(int size, int type, int stride, ByteBuffer pointer) {
        GLStateTracker state = GlCommandStream.current();
        if (state.vertexArrayObject != 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glColorPointer while a VAO is bound", new Object[0]);
            return;
        }
        if (!checkColorPointer(state, size, type, stride)) return;
        if (state.arrayBuffer != 0) throw new UnsupportedOperationException();
        state.colorPointer = pointer;
        state.colorPosition = pointer.position();
        state.colorSize = (byte) size;
        state.colorType = (byte) (type - GL11.GL_BYTE);
        state.colorStride = stride;
        state.colorArrayBuffer = 0;
    }

    /**
     * Shared body of enable and disable. resolveCapability decides whether cap lives in the global
     * set or in the active unit's set, and a null result ends the call silently. A redundant
     * change is skipped outside compilation. Otherwise the command is written and the matching
     * GlStateManager flag is updated, so the mirror changes only when a command is written.
     */
    private static void setCapability(int cap, boolean enabled) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "%s within glBegin..glEnd", enabled ? "glEnable" : "glDisable");
            return;
        }
        Boolean perTextureUnit = resolveCapability(state, cap, enabled ? "glEnable" : "glDisable");
        if (perTextureUnit == null) return;
        IntHashSet set;
        if (!perTextureUnit) {
            // The change is flagged before the redundancy check, so even an unchanged cap is
            // marked in state.changes.
            if(state.changes != null) {
                GlCommandStream.markCapability(state.changes, cap);
            }
            set = state.enabledCaps;
        } else {
            // Per-unit caps are flagged for the active texture unit, as bindTexture does.
            if(state.changes != null) {
                TextureUnitChanges enableFlags = GlCommandStream.unitFlags(state.changes, GlCommandStream.activeTextureIndex(state));
                GlCommandStream.markUnitCapability(enableFlags, cap);
            }
            set = GlCommandStream.activeTextureUnit(state).enabledCaps;
        }
        if (enabled) {
            if (!ReflectionUtils.add(set, cap) && state.compilingList == 0) return;
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_ENABLE, cap);
        } else {
            if (!ReflectionUtils.remove(set, cap) && state.compilingList == 0) return;
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_DISABLE, cap);
        }
        // Caps with no case here, such as GL_SCISSOR_TEST, are recorded but have no GlStateManager
        // mirror.
        switch (cap) {
        case GL11.GL_ALPHA_TEST:
            GlStateManager.field_179160_a.field_179208_a.field_179201_b = enabled;
            break;
        case GL11.GL_BLEND:
            GlStateManager.field_179157_e.field_179213_a.field_179201_b = enabled;
            break;
        case GL11.GL_COLOR_MATERIAL:
            GlStateManager.field_179156_d.field_179191_a.field_179201_b = enabled;
            break;
        case GL11.GL_CULL_FACE:
            GlStateManager.field_179167_h.field_179054_a.field_179201_b = enabled;
            break;
        case GL11.GL_DEPTH_TEST:
            GlStateManager.field_179154_f.field_179052_a.field_179201_b = enabled;
            break;
        case GL11.GL_FOG:
            GlStateManager.field_179155_g.field_179049_a.field_179201_b = enabled;
            break;
        case GL11.GL_LIGHTING:
            GlStateManager.field_179158_b.field_179201_b = enabled;
            break;
        case GL11.GL_COLOR_LOGIC_OP:
            GlStateManager.field_179165_j.field_179197_a.field_179201_b = enabled;
            break;
        case GL11.GL_NORMALIZE:
            GlStateManager.field_179161_n.field_179201_b = enabled;
            break;
        case GL11.GL_TEXTURE_GEN_S:
            GlStateManager.field_179166_k.field_179064_a.field_179067_a.field_179201_b = enabled;
            break;
        case GL11.GL_TEXTURE_GEN_T:
            GlStateManager.field_179166_k.field_179062_b.field_179067_a.field_179201_b = enabled;
            break;
        case GL11.GL_TEXTURE_GEN_R:
            GlStateManager.field_179166_k.field_179063_c.field_179067_a.field_179201_b = enabled;
            break;
        case GL11.GL_TEXTURE_GEN_Q:
            GlStateManager.field_179166_k.field_179061_d.field_179067_a.field_179201_b = enabled;
            break;
        case GL11.GL_POLYGON_OFFSET_FILL:
            GlStateManager.field_179168_i.field_179044_a.field_179201_b = enabled;
            break;
        case GL12.GL_RESCALE_NORMAL:
            GlStateManager.field_179172_r.field_179201_b = enabled;
            break;
        case GL11.GL_TEXTURE_2D:
            // Only units 0 to 7 have a GlStateManager texture entry.
            int id = GlCommandStream.activeTextureIndex(state);
            if (id < 8) {
                GlStateManager.field_179174_p[id].field_179060_a.field_179201_b = enabled;
            }
            break;
        case GL11.GL_LIGHT0:
        case GL11.GL_LIGHT0 + 1:
        case GL11.GL_LIGHT0 + 2:
        case GL11.GL_LIGHT0 + 3:
        case GL11.GL_LIGHT0 + 4:
        case GL11.GL_LIGHT0 + 5:
        case GL11.GL_LIGHT0 + 6:
        case GL11.GL_LIGHT0 + 7:
            GlStateManager.field_179159_c[cap - GL11.GL_LIGHT0].field_179201_b = enabled;
        }
    }

    /**
     * Outside compilation, syncState runs first, unlike in lightModelfv, so pending tracked state
     * is in the stream before the light parameter. The 24-byte record holds light, pname and four
     * floats. No enums are checked, and four floats are always read.
     */
    public static void lightfv(int light, int pname, FloatBuffer params) {
        if(params.remaining() < 4) throw new IllegalArgumentException();
        GLStateTracker state = GlCommandStream.current();
        if (state.compilingList == 0) {
            GlCommandStream.syncState(state, false);
        }
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_LIGHT, 24);
        buf.putInt(light);
        buf.putInt(pname);
        int pos = params.position();
        for(int i = 0; i < 4; ++i) {
            buf.putFloat(params.get());
        }
        params.position(pos);
        GlCommandBuffer.endRecord(records);
    }

    /**
     * Accepted only between glBegin and glEnd. No tracked state changes, and the three floats go
     * straight to the stream.
     */
    public static void vertex3f(float x, float y, float z) {
        GLStateTracker state = GlCommandStream.current();
        if(state.beginMode == -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glVertex outside glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_VERTEX_3F, x, y, z);
    }

    /**
     * Resets the tracker's current matrix. The command is written only during compilation, as with
     * the other matrix calls.
     */
    public static void loadIdentity() {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glLoadIdentity within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandStream.loadIdentity(GlCommandStream.matrixStack(state));
        if (state.compilingList != 0) {
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_LOAD_IDENTITY);
        }
    }

    /**
     * Clamps the depth to 0..1 before anything else, so 1.5 becomes 1.0 and -0.2 becomes 0.0. The
     * clamped value is both mirrored into GlStateManager and written as an 8-byte double.
     */
    public static void clearDepth(double depth) {
        GLStateTracker state = GlCommandStream.current();
        double clamped = Math.min(Math.max(depth, 0.0d), 1.0d); // clamp
        if(state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glClearDepth within glBegin..glEnd", new Object[0]);
            return;
        }
        GlStateManager.field_179163_l.field_179205_a = clamped;
        GlCommandBuffer records;
        GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_CLEAR_DEPTH, 8).putDouble(clamped);
        GlCommandBuffer.endRecord(records);
    }

    /**
     * Asks the command stream for range consecutive list names and blocks for the first one. A
     * nonzero result marks each name in the tracker's displayLists as DisplayList.RESERVED.
     * newList requires such an entry before compiling, and callList skips it. Example: range 3
     * with result 10 reserves 10, 11 and 12. A zero result, a zero range or an error returns 0.
     */
    public static int genListsRange(int range) {
        GLStateTracker state = GlCommandStream.current();
        if (range < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "negative range", new Object[0]);
        } else if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glGenLists within glBegin..glEnd", new Object[0]);
        } else {
            if (range > 0) {
                GlCommandBuffer records;
                ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_GEN_LISTS, 8);
                buf.putInt(range);
                int result = ((Integer) GlCommandStream.awaitResult(GlCommandStream.submitQuery(records))).intValue();
                if(result != 0) {
                    for(int i = result, e = result + range; i < e; i++) {
                        // reserve the new names; none of them may be in use yet
                        DisplayList list = (DisplayList) ReflectionUtils.put(state.displayLists, i, DisplayList.RESERVED);
                        assert list == null;
                    }
                }
                return result;
            }
        }
        return 0;
    }

    public static void cullFace(int mode) {
        GLStateTracker state = GlCommandStream.current();
        if (mode != GL11.GL_FRONT && mode != GL11.GL_BACK && mode != GL11.GL_FRONT_AND_BACK) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid mode for glCullFace: %d", mode);
            return;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glCullFace within glBegin..glEnd", new Object[0]);
            return;
        }
        GlStateManager.field_179167_h.field_179053_b = mode;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_CULL_FACE, mode);
    }
    
    public static void getTexImage(int target, int level, int format, int type, IntBuffer pixels) {
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = GlCommandStream.current().commands, GlCommandOpcodes.GL11_GET_TEX_IMAGE, 24);
        buf.putInt(target);
        buf.putInt(level);
        buf.putInt(format);
        buf.putInt(type);
        buf.putInt(pixels.remaining());
        int pos = pixels.position();
        pixels.put((IntBuffer) GlCommandStream.awaitResult(GlCommandStream.submitQuery(records)));
        pixels.position(pos);
    }

    /**
     * Removes every name from list to list + range - 1 from the tracker. One command is written
     * only if at least one of them was present. valid just ORs together whether each removal found
     * an entry, and the loop always runs to the end. Example: list 5 and range 3 remove 5, 6 and
     * 7, and if none existed nothing is written.
     */
    public static void deleteLists(int list, int range) {
        GLStateTracker state = GlCommandStream.current();
        if (range < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "negative range", new Object[0]);
            return;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glGenLists within glBegin..glEnd", new Object[0]);
            return;
        }
        if(range > 0) {
            int valid = 0;
            for(int i = list, e = list + range; i < e; i++) {
                valid |= (ReflectionUtils.removeKey(state.displayLists, i) == null) ? 0 : 1;
            }
            if(valid == 0) return;
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_DELETE_LISTS, list, range);
        }
    }

    /**
     * Int form of texSubImage2D. The byte count is remaining << 2, so 256 ints give 1024 bytes and
     * a 1060-byte record. Pixels are read with absolute get, so data's position never moves.
     */
    public static void texSubImage2DInt(int target, int level, int offsetX, int offsetY, int width, int height, int format, int type, IntBuffer data) {
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = GlCommandStream.current().commands, GlCommandOpcodes.GL11_TEX_SUB_IMAGE_2D, 36 + (data.remaining() << 2));
        buf.putInt(target);
        buf.putInt(level);
        buf.putInt(offsetX);
        buf.putInt(offsetY);
        buf.putInt(width);
        buf.putInt(height);
        buf.putInt(format);
        buf.putInt(type);
        buf.putInt(data.remaining() << 2);
        int pos = data.position();
        for (int i = pos, e = i + data.remaining(); i < e; ++i) {
            buf.putInt(data.get(i));
        }
        GlCommandBuffer.endRecord(records);
    }

    /**
     * Mirrors the mode into GlStateManager and records it, with no validation and no glBegin
     * check.
     */
    public static void shadeModel(int mode) {
        GLStateTracker state = GlCommandStream.current();
        GlStateManager.field_179173_q = mode;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_SHADE_MODEL, mode);
    }

    /**
     * Name 0 returns false without a query. Any other name blocks on a GL11_IS_TEXTURE query and
     * unboxes the Boolean result.
     */
    public static boolean isTexture(int texture) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glIsTexture within glBegin..glEnd", new Object[0]);
            return false;
        }
        if(texture == 0) return false;
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_IS_TEXTURE, 8);
        buf.putInt(texture);
        Boolean result = (Boolean) GlCommandStream.awaitResult(GlCommandStream.submitQuery(records));
        return result;
    }

    /**
     * Fixes the type to GL_FLOAT and stores the array in the client-active texture unit.
     */
    public static void texCoordPointerFloat(int size, int stride, FloatBuffer pointer) {
        texCoordPointerImpl(size, GL11.GL_FLOAT, stride, pointer);
    }

    /**
     * The float is rounded to an int only for checkTexParameter, so an enum passed as a float,
     * such as (float) GL_LINEAR, is checked as GL_LINEAR. The 12-byte record keeps the original
     * float with target and pname.
     */
    public static void texParameterf(int target, int pname, float param) {
        GLStateTracker state = GlCommandStream.current();
        int rounded = Math.round(param);
        if (!checkTexParameter(state, target, pname, rounded)) return;
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_TEX_PARAMETER_F, 12);
        buf.putInt(target);
        buf.putInt(pname);
        buf.putFloat(param);
        GlCommandBuffer.endRecord(records);
    }

    /**
     * GL_NEVER through GL_ALWAYS is one contiguous range of eight compare functions. The function
     * and reference are mirrored into GlStateManager and then written as an int and a float, 8
     * bytes.
     */
    public static void alphaFunc(int func, float ref) {
        GLStateTracker state = GlCommandStream.current();
        if (func < GL11.GL_NEVER || func > GL11.GL_ALWAYS) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid func for glAlphaFunc: %d", func);
            return;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glAlphaFunc within glBegin..glEnd", new Object[0]);
            return;
        }
        GlStateManager.AlphaState alphaState = GlStateManager.field_179160_a;
        alphaState.field_179206_b = func;
        alphaState.field_179207_c = ref;
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_ALPHA_FUNC, 8);
        buf.putInt(func);
        buf.putFloat(ref);
        GlCommandBuffer.endRecord(records);
    }

    /**
     * Double form of rotatef. The tracker's stack changes at once, and a 32-byte record of angle
     * and axis is written only during compilation.
     */
    public static void rotated(double angle, double x, double y, double z) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glRotate within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandStream.rotate(GlCommandStream.matrixStack(state), angle, x, y, z);
        if (state.compilingList != 0) {
            GlCommandBuffer records;
            ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_ROTATE_D, 32);
            buf.putDouble(angle);
            buf.putDouble(x);
            buf.putDouble(y);
            buf.putDouble(z);
            GlCommandBuffer.endRecord(records);
        }
    }

    /**
     * Delegates with z = 0.0f, so the glBegin requirement of vertex3f applies.
     */
    public static void vertex2f(float x, float y) {
        vertex3f(x, y, 0.0f);
    }

    /**
     * Any bit outside the color, depth, stencil and accum buffer bits records GL_INVALID_VALUE. A
     * mask of 0 passes and is written.
     */
    public static void clear(int mask) {
        GLStateTracker state = GlCommandStream.current();
        if ((mask & (~ (GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT | GL11.GL_ACCUM_BUFFER_BIT))) != 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid mask for glClear: %d", mask);
            return;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glClear within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_CLEAR, mask);
    }
    
    /**
     * Like vertexPointer, but outside a VAO the backing buffer is stored in the unit chosen by
     * clientActiveTexture.
     */
    public static void texCoordPointer(int size, int type, int stride, long ptrOffset) {
        GLStateTracker state = GlCommandStream.current();
        if (state.vertexArrayObject != 0 && state.arrayBuffer == 0 && ptrOffset != 0L) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glTexCoordPointer while a VAO is bound", new Object[0]);
            return;
        }
        if (!checkTexCoordPointer(state, size, type, stride)) return;
        if (state.arrayBuffer != 0) {
            if (state.vertexArrayObject == 0) {
                GlCommandStream.clientTextureUnit(state).coordArrayBuffer = state.arrayBuffer;
            }
            if (ptrOffset < 0 || ptrOffset > Integer.MAX_VALUE) throw new IllegalArgumentException("oob offset: " + ptrOffset);
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_TEX_COORD_POINTER_OFFSET, size, type, stride, (int) ptrOffset);
        } else throw new UnsupportedOperationException();
    }

    /**
     * Double form of translatef. A 24-byte record of three doubles is written only during
     * compilation.
     */
    public static void translated(double x, double y, double z) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glTranslate within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandStream.translate(GlCommandStream.matrixStack(state), x, y, z);
        if (state.compilingList != 0) {
            GlCommandBuffer records;
            ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_TRANSLATE_D, 24);
            buf.putDouble(x);
            buf.putDouble(y);
            buf.putDouble(z);
            GlCommandBuffer.endRecord(records);
        }
    }

    /**
     * Converts the float to an int only for checkFog. GL_FOG_DENSITY uses floor, so any negative
     * density fails: -0.5 floors to -1, while 0.5 floors to 0 and passes. Other pnames round,
     * which turns a mode enum passed as a float back into the enum. GlStateManager gets intParam
     * for the mode and the unrounded float otherwise, and the record holds pname and the original
     * float.
     */
    public static void fogf(int pname, float param) {
        GLStateTracker state = GlCommandStream.current();
        int intParam = pname == GL11.GL_FOG_DENSITY ? (int) Math.floor(param) : Math.round(param);
        if (!checkFog(state, pname, intParam)) return;
        if (pname == GL11.GL_FOG_MODE) {
            GlStateManager.field_179155_g.field_179047_b = intParam;
        } else if (pname == GL11.GL_FOG_DENSITY) {
            GlStateManager.field_179155_g.field_179048_c = param;
        } else if (pname == GL11.GL_FOG_END) {
            GlStateManager.field_179155_g.field_179046_e = param;
        } else if (pname == GL11.GL_FOG_START) {
            GlStateManager.field_179155_g.field_179045_d = param;
        }
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_FOG_F, 8);
        buf.putInt(pname);
        buf.putFloat(param);
        GlCommandBuffer.endRecord(records);
    }

    /**
     * Validated as a scalar with the int widened to double for checkTexEnv, then written as three
     * ints.
     */
    public static void texEnvi(int target, int pname, int param) {
        GLStateTracker state = GlCommandStream.current();
        if (!checkTexEnv(state, target, pname, param, false)) return;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_TEX_ENV_I, target, pname, param);
    }

    /**
     * Validates face, then mode, then the glBegin state, and records the pair without mirroring
     * it.
     */
    public static void polygonMode(int face, int mode) {
        GLStateTracker state = GlCommandStream.current();
        switch (face) {
        case GL11.GL_FRONT:
        case GL11.GL_BACK:
        case GL11.GL_FRONT_AND_BACK:
            break;
        default:
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid face for glPolygonMode: %d", face);
            return;
        }
        switch (mode) {
        case GL11.GL_POINT:
        case GL11.GL_LINE:
        case GL11.GL_FILL:
            break;
        default:
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid mode for glPolygonMode: %d", mode);
            return;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glPolygonMode within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_POLYGON_MODE, face, mode);
    }

    /**
     * Treats the bytes as unsigned (& 255) and scales them by 0.003921569, about 1/255, so 0xFF
     * gives about 1.0 and 0x80 about 0.502. Alpha is 1. color4b instead treats its bytes as
     * signed.
     */
    public static void color3b(byte red, byte green, byte blue) {
        color4f((red & 255) * 0.003921569f, (green & 255) * 0.003921569f, (blue & 255) * 0.003921569f, 1.0f);
    }

    /**
     * Validated as a scalar, so GL_TEXTURE_ENV_COLOR is rejected here. The record holds target,
     * pname and the float, 12 bytes.
     */
    public static void texEnvf(int target, int pname, float param) {
        GLStateTracker state = GlCommandStream.current();
        if (!checkTexEnv(state, target, pname, param, false)) return;
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_TEX_ENV_F, 12);
        buf.putInt(target);
        buf.putInt(pname);
        buf.putFloat(param);
        GlCommandBuffer.endRecord(records);
    }

    /**
     * Hands the query to queryState with the float-array query kind, which fills params.
     */
    public static void getFloatv(int pname, FloatBuffer params) {
        GlCommandStream.queryState(GlCommandStream.floatArrayQuery(), pname, params);
    }

    /**
     * Same contiguous GL_NEVER..GL_ALWAYS range test as alphaFunc. The function is mirrored into
     * GlStateManager's depth state before it is written.
     */
    public static void depthFunc(int func) {
        GLStateTracker state = GlCommandStream.current();
        if (func < GL11.GL_NEVER || func > GL11.GL_ALWAYS) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid func for glDepthFunc: %d", func);
            return;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glDepthFunc within glBegin..glEnd", new Object[0]);
            return;
        }
        GlStateManager.field_179154_f.field_179051_c = func;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_DEPTH_FUNC, func);
    }

    /**
     * Uses the same checks as texParameterf but passes the int unchanged and writes it as an int.
     */
    public static void texParameteri(int target, int pname, int param) {
        GLStateTracker state = GlCommandStream.current();
        if(!checkTexParameter(state, target, pname, param)) return;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_TEX_PARAMETER_I, target, pname, param);
    }

    /**
     * Rejects negative sizes, then calls inside glBegin..glEnd. The box is recorded without being
     * tracked or mirrored.
     */
    public static void scissor(int x, int y, int width, int height) {
        GLStateTracker state = GlCommandStream.current();
        if (width < 0 || height < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "negative width/height for glScissor: %d/%d", width, height);
            return;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glScissor within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_SCISSOR, x, y, width, height);
    }

    /**
     * Validates target, pname and param for every glTexEnv form; vector is true only for texEnvfv.
     * Failures are reported in this order: target, open primitive, pname, param enum, then scale
     * value. param is a double so that int enums and float values compare alike.
     */
    private static boolean checkTexEnv(GLStateTracker state, int target, int pname, double param, boolean vector) {
        // the point sprite target only accepts scalar parameters
        if (target != GL11.GL_TEXTURE_ENV && target != GL14.GL_TEXTURE_FILTER_CONTROL && (vector || target != GL20.GL_POINT_SPRITE)) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid target for glTexEnv: %d", target);
            return false;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glTexEnv within glBegin..glEnd", new Object[0]);
            return false;
        }
        // pnameError marks a pname that is wrong for this form. Scalar-only pnames fail when
        // vector is true, and GL_TEXTURE_ENV_COLOR fails when it is false. paramValid is narrowed
        // only for pnames with a fixed set of values.
        boolean pnameError;
        boolean paramValid = true;
        switch (pname) {
        case GL11.GL_ALPHA_SCALE:
        case GL13.GL_RGB_SCALE:
        case GL13.GL_SOURCE0_RGB:
        case GL13.GL_SOURCE1_RGB:
        case GL13.GL_SOURCE2_RGB:
        case GL13.GL_SOURCE0_ALPHA:
        case GL13.GL_SOURCE1_ALPHA:
        case GL13.GL_SOURCE2_ALPHA:
        case GL13.GL_OPERAND0_RGB:
        case GL13.GL_OPERAND1_RGB:
        case GL13.GL_OPERAND2_RGB:
        case GL13.GL_OPERAND0_ALPHA:
        case GL13.GL_OPERAND1_ALPHA:
        case GL13.GL_OPERAND2_ALPHA:
            pnameError = vector;
            break;
        case GL11.GL_TEXTURE_ENV_MODE:
            pnameError = false;
            paramValid = param == GL11.GL_ADD || param == GL11.GL_MODULATE || param == GL11.GL_DECAL
                    || param == GL11.GL_BLEND || param == GL11.GL_REPLACE || param == GL13.GL_COMBINE;
            break;
        case GL11.GL_TEXTURE_ENV_COLOR:
            pnameError = !vector;
            break;
        case GL14.GL_TEXTURE_LOD_BIAS:
            pnameError = false;
            break;
        case GL13.GL_COMBINE_RGB:
            pnameError = vector;
            paramValid = param == GL11.GL_REPLACE || param == GL11.GL_MODULATE || param == GL11.GL_ADD || param == GL13.GL_ADD_SIGNED
                    || param == GL13.GL_INTERPOLATE || param == GL13.GL_SUBTRACT || param == GL13.GL_DOT3_RGB || param == GL13.GL_DOT3_RGBA;
            break;
        case GL13.GL_COMBINE_ALPHA:
            pnameError = vector;
            paramValid = param == GL11.GL_REPLACE || param == GL11.GL_MODULATE || param == GL11.GL_ADD || param == GL13.GL_ADD_SIGNED
                    || param == GL13.GL_INTERPOLATE || param == GL13.GL_SUBTRACT;
            break;
        case GL20.GL_COORD_REPLACE:
            pnameError = vector;
            paramValid = param == 1.0d || param == 0.0d;
            break;
        default:
            pnameError = true;
        }
        if (pnameError) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid pname for glTexEnv: %d", pname);
        } else if (!paramValid) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid param for glTexEnv pname %d: %d", pname, (int) param);
        } else {
            // && binds tighter than ||, so pnames other than the two scale pnames pass at once.
            // GL_RGB_SCALE and GL_ALPHA_SCALE need exactly 1, 2 or 4, and a value of 3, for
            // example, records GL_INVALID_VALUE.
            if (pname != GL13.GL_RGB_SCALE && pname != GL11.GL_ALPHA_SCALE || param == 1.0d || param == 2.0d || param == 4.0d) {
                return true;
            }
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid param for glTexEnv pname %d: %f", pname, param);
        }
        return false;
    }

    /**
     * Accepted only inside glBegin..glEnd. The three doubles are written as a 24-byte record with
     * no tracked state change.
     */
    public static void vertex3d(double x, double y, double z) {
        GLStateTracker state = GlCommandStream.current();
        if(state.beginMode == -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glVertex outside glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_VERTEX_3D, 24);
        buf.putDouble(x);
        buf.putDouble(y);
        buf.putDouble(z);
        GlCommandBuffer.endRecord(records);
    }

    /**
     * Masks the bits with 0x200FFFFF. GL_ALL_ATTRIB_BITS is replaced by that value, and any other
     * mask silently loses the bits outside it, whereas pushClientAttrib asserts in that case. The
     * tracker is pushed with false, where pushClientAttrib passes true, before the command is
     * written.
     */
    public static void pushAttrib(int mask) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glPushAttrib within glBegin..glEnd", new Object[0]);
            return;
        }
        if (mask == GL11.GL_ALL_ATTRIB_BITS) {
            mask = 0x200FFFFF;
        } else {
            int masked = mask & 0x200FFFFF;
            if (masked != mask) mask = masked;
        }
        GlCommandStream.pushAttrib(state, mask, false);
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_PUSH_ATTRIB, mask);
    }

    public static void enable(int cap) {
        setCapability(cap, true);
    }

    /**
     * Deletes one texture name. Every unit up to maxTextureUnit drops the name from the binding
     * that holds it. The else-if chain clears at most one target per unit, checked in 1D, 2D, 3D,
     * then cube-map order. A 2D binding on units 0 to 7 also resets GlStateManager's entry to -1.
     * Any nonzero name is written even if no unit had it bound, and 0 is ignored.
     */
    public static void deleteTextures(int texture) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glDeleteTextures within glBegin..glEnd", new Object[0]);
            return;
        }
        if (texture != 0) {
            int maxTextureUnit = GlCommandStream.maxTextureUnit(state);
            for (int tex = 0; tex <= maxTextureUnit; ++tex) {
                TextureUnitState unit = state.units[tex];
                if (unit.texture1D == texture) {
                    unit.texture1D = 0;
                } else if (unit.texture2D == texture) {
                    if (tex < 8) {
                        GlStateManager.field_179174_p[tex].field_179059_b = -1;
                    }
                    unit.texture2D = 0;
                } else if (unit.texture3D == texture) {
                    unit.texture3D = 0;
                } else if (unit.textureCubeMap == texture) {
                    unit.textureCubeMap = 0;
                }
            }
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_DELETE_TEXTURES, texture);
        }
    }

    /**
     * Blocks on the query and unboxes the Integer result. There is no validation and no glBegin
     * check.
     */
    public static int getTexLevelParameteri(int target, int level, int pname) {
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = GlCommandStream.current().commands, GlCommandOpcodes.GL11_TEX_LEVEL_PARAMETER_I, 16);
        buf.putInt(target);
        buf.putInt(level);
        buf.putInt(pname);
        return (Integer) GlCommandStream.awaitResult(GlCommandStream.submitQuery(records));
    }

    public static boolean isClientStateCap(int cap) {
        // GL_VERTEX_ARRAY through GL_EDGE_FLAG_ARRAY are one contiguous range of six arrays. The
        // fog coordinate and secondary color arrays lie outside it and are matched one by one.
        if ((cap >= GL11.GL_VERTEX_ARRAY && cap <= GL11.GL_EDGE_FLAG_ARRAY) ||
            cap == GL14.GL_FOG_COORDINATE_ARRAY ||
            cap == GL14.GL_SECONDARY_COLOR_ARRAY) {
            return true;
        }
        return false;
    }

    public static void matrixMode(int mode) {
        GLStateTracker state = GlCommandStream.current();
        // && binds tighter than ||, so the valid modes are GL_MODELVIEW through GL_TEXTURE plus
        // GL_COLOR. The tracker's mode changes at once, and a command is written only during
        // compilation.
        if (mode < GL11.GL_MODELVIEW || mode > GL11.GL_TEXTURE
                && mode != GL11.GL_COLOR) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid mode for glMatrixMode: %d", mode);
            return;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glMatrixMode within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandStream.setMatrixMode(state, mode);
        if (state.compilingList != 0) {
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_MATRIX_MODE, mode);
        }
    }

    // Extends the byte range of a client buffer that a draw of count elements from first reads
    private static List addRange(List ranges, Buffer buffer, int position, int size, int type, int stride, int first, int count) {
        // ranges holds one BufferRange per distinct Buffer object, compared by identity. Arrays
        // interleaved in one buffer share an entry whose range grows to cover all of them.
        if (buffer == null) throw new IllegalStateException();
        BufferRange existing = null;
        if (ranges != null) {
            for (Iterator it = ranges.iterator(); it.hasNext();) {
                BufferRange elem = (BufferRange) it.next();
                if (elem.buffer == buffer) {
                    existing = elem;
                    break;
                }
            }
        } else {
            ranges = new ArrayList();
        }
        // sizeShift is log2 of the buffer's element size: 0 for a ByteBuffer and 2 for an
        // IntBuffer or FloatBuffer. byteSize is one element's bytes, so 3 float components give
        // 12.
        int sizeShift = BufferUtils.getElementSizeExponent(buffer);
        int byteSize = size * componentSizes[type];
        int start = position + stride * first;
        assert start >>> sizeShift << sizeShift == start;
        // end is the byte after the last element, which is byteSize bytes starting (count - 1)
        // strides after start, rounded up to a whole buffer element. The shifts bind looser than
        // +, so the whole sum is rounded. FloatBuffer example: start 0, byteSize 8, stride 12 and
        // count 2 give 0 + 8 + 12 + 3 = 23, which the shifts round to 20.
        int end = start + byteSize + stride * (count - 1) + (1 << sizeShift) - 1 >>> sizeShift << sizeShift;
        assert end >>> sizeShift << sizeShift == end;
        // A range past the buffer's limit, converted to bytes, throws IndexOutOfBoundsException
        // before anything is recorded.
        if (end > buffer.limit() << sizeShift) throw new IndexOutOfBoundsException();
        if (existing == null) {
            existing = new BufferRange();
            existing.buffer = buffer;
            existing.start = start;
            existing.end = end;
            ranges.add(existing);
        } else {
            // A second array in the same buffer widens the existing range to the union of both.
            if (existing.start > start) existing.start = start;
            if (existing.end < end) existing.end = end;
        }
        return ranges;
    }

    // Per enabled array: offset into the copied data, size, type and stride
    private static void writeVertexArrays(GLStateTracker state, int enableMask, List ranges, int recordSize, ByteBuffer buf) {
        // Walks the set bits of enableMask from lowest to highest, clearing each with XOR, so
        // descriptors come out in bit order: vertex, color, normal, then texture units. The
        // do-while runs at least once, and it relies on drawArrays calling it only when ranges is
        // non-null and so at least one bit is set.
        int pos0 = buf.position();
        do {
            int arrayIndex = Integer.numberOfTrailingZeros(enableMask);
            enableMask ^= 1 << arrayIndex;
            int position;
            byte size;
            byte type;
            int stride;
            Buffer buffer;
            if(arrayIndex == 0) {
                position = state.vertexPosition;
                size = state.vertexSize;
                type = state.vertexType;
                stride = state.vertexStride;
                buffer = state.vertexPointer;
            } else if(arrayIndex == 1) {
                position = state.colorPosition;
                size = state.colorSize;
                type = state.colorType;
                stride = state.colorStride;
                buffer = state.colorPointer;
            } else if(arrayIndex == 2) {
                position = state.normalPosition;
                size = 3;
                type = state.normalType;
                stride = state.normalStride;
                buffer = state.normalPointer;
            } else {
                // Bit n + 3 maps back to texture unit n.
                TextureUnitState unit = state.units[arrayIndex - 3];
                position = unit.coordPosition;
                size = unit.coordSize;
                type = unit.coordType;
                stride = unit.coordStride;
                buffer = unit.coordPointer;
            }
            assert buffer != null;
            // position begins as the array's start in its own buffer. Adding the sizes of the
            // ranges copied before its range and subtracting that range's start gives its offset
            // in the copied data. Example: with ranges A 0..48 then B 16..64, an array at position
            // 16 in B gets 16 + 48 - 16 = 48, where B's bytes begin in the copy.
            BufferRange found = null;
            for(int i = 0; i < ranges.size(); i++) {
                BufferRange range = (BufferRange) ranges.get(i);
                if(range.buffer == buffer) {
                    found = (BufferRange) ranges.get(i);
                    break;
                }
                position += range.end - range.start;
            }
            if (found == null) throw new IllegalStateException();
            int index = position - found.start;
            // A negative offset throws UnsupportedOperationException. For an array in the first
            // range this happens whenever first and stride are both positive, because addRange
            // started that range at position + stride * first.
            if (index < 0) throw new UnsupportedOperationException();
            assert index < found.end;
            // Each descriptor takes 10 bytes: an int offset, a byte size, a byte type index (type
            // - GL_BYTE) and an int stride.
            buf.putInt(index);
            buf.put(size);
            buf.put(type);
            buf.putInt(stride);
        } while (enableMask != 0);
        assert buf.position() - pos0 == recordSize;
    }

    /**
     * Pops the tracker's attribute state with false, as pushAttrib pushed it, before the pop is
     * written.
     */
    public static void popAttrib() {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glPopAttrib within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandStream.popAttrib(state, false);
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_POP_ATTRIB);
    }

    /**
     * Starts compiling a list. The checks come in this order: a nonzero name, GL_COMPILE or
     * GL_COMPILE_AND_EXECUTE, no list already compiling, no open primitive, and a name already in
     * displayLists, such as one reserved by genListsRange. The entry is replaced by a fresh
     * DisplayList, compilingList and compileOnly are set, then beginCompilation and
     * syncState(state, true) run, and GL11_NEW_LIST is written last.
     */
    public static void newList(int list, int mode) {
        GLStateTracker state = GlCommandStream.current();
        if (list == 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid display list specified", new Object[0]);
            return;
        }
        if (mode != GL11.GL_COMPILE && mode != GL11.GL_COMPILE_AND_EXECUTE) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid mode for glNewList: %d", mode);
            return;
        }
        if(state.compilingList != 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glNewList while already compiling a display list", new Object[0]);
            return;
        }
        if(state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glNewList within glBegin..glEnd", new Object[0]);
            return;
        }
        if (!ReflectionUtils.containsKey(state.displayLists, list)) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "unknown list for glNewList: %d", list);
            return;
        }
        ReflectionUtils.put(state.displayLists, list, new DisplayList());
        state.compilingList = list;
        state.compileOnly = mode == GL11.GL_COMPILE;
        GlCommandStream.beginCompilation(state);
        GlCommandStream.syncState(state, true);
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_NEW_LIST, list, mode);
    }

    /**
     * Translates the tracker's current matrix stack. Three floats are written only during
     * compilation.
     */
    public static void translatef(float x, float y, float z) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glTranslate within glBegin..glEnd", new Object[0]);
            return;
        }
        GlCommandStream.translate(GlCommandStream.matrixStack(state), x, y, z);
        if (state.compilingList != 0) {
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_TRANSLATE_F, x, y, z);
        }
    }

    /**
     * Writes indexSize, then the bytes of every range in list order, which is the order
     * writeVertexArrays assumes when it sums the sizes of preceding ranges. The final assertion
     * checks that exactly indexSize bytes were copied.
     */
    private static void writeRanges(List ranges, int indexSize, ByteBuffer buf) {
        buf.putInt(indexSize);
        int pos0 = buf.position();
        for (Iterator it = ranges.iterator(); it.hasNext();) {
            BufferRange range = (BufferRange) it.next();
            Buffer source = range.buffer;
            if (source instanceof ByteBuffer) {
                ByteBuffer byteRange = (ByteBuffer) source;
                int pos = byteRange.position();
                int limit = byteRange.limit();
                // The limit is set before the position. If the position were moved to range.start
                // first, it could lie past the old limit and throw. The caller's position and
                // limit are restored afterwards.
                byteRange.limit(range.end);
                byteRange.position(range.start);
                buf.put(byteRange);
                byteRange.position(pos);
                byteRange.limit(limit);
            } else if (source instanceof IntBuffer) {
                IntBuffer intRange = (IntBuffer) source;
                int limit = intRange.limit();
                // Absolute get checks the index against the limit, so the limit is raised to
                // capacity for the copy and restored afterwards, and the position is never
                // touched. start and end are byte offsets, so >>> 2 turns them into int indices:
                // bytes 16..48 copy ints 4 to 11.
                intRange.limit(intRange.capacity());
                int i = range.start >>> 2;
                int e = range.end >>> 2;
                while(i < e) {
                    buf.putInt(intRange.get(i));
                    i++;
                }
                intRange.limit(limit);
            } else if (source instanceof FloatBuffer) {
                FloatBuffer floatRange = (FloatBuffer) source;
                int limit = floatRange.limit();
                // Same as the IntBuffer branch, copying float by float between the byte offsets
                // divided by four.
                floatRange.limit(floatRange.capacity());
                int i = range.start >>> 2;
                int e = range.end >>> 2;
                while(i < e) {
                    buf.putFloat(floatRange.get(i));
                    i++;
                }
                floatRange.limit(limit);
            } else {
                // Any other buffer kind, such as a ShortBuffer or DoubleBuffer, throws rather than
                // being copied.
                throw new UnsupportedOperationException();
            }
        }
        assert buf.position() - pos0 == indexSize;
    }

    public static void disable(int cap) {
        setCapability(cap, false);
    }

    /**
     * Mirrors the four flags into GlStateManager's color mask and writes them as four bytes, 1 for
     * true and 0 for false.
     */
    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glColorMask within glBegin..glEnd", new Object[0]);
            return;
        }
        GlStateManager.ColorMask colorMaskState = GlStateManager.field_179171_s;
        colorMaskState.field_179188_a = red;
        colorMaskState.field_179186_b = green;
        colorMaskState.field_179187_c = blue;
        colorMaskState.field_179185_d = alpha;
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_COLOR_MASK, 4);
        buf.put((byte) (red ? 1 : 0));
        buf.put((byte) (green ? 1 : 0));
        buf.put((byte) (blue ? 1 : 0));
        buf.put((byte) (alpha ? 1 : 0));
        GlCommandBuffer.endRecord(records);
    }

    /**
     * Writes eight ints, 32 bytes, with no validation and no glBegin check.
     */
    public static void copyTexSubImage2D(int target, int level, int dstOffsetX, int dstOffsetY, int x, int y, int width, int height) {
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = GlCommandStream.current().commands, GlCommandOpcodes.GL11_COPY_TEX_SUB_IMAGE_2D, 32);
        buf.putInt(target);
        buf.putInt(level);
        buf.putInt(dstOffsetX);
        buf.putInt(dstOffsetY);
        buf.putInt(x);
        buf.putInt(y);
        buf.putInt(width);
        buf.putInt(height);
        GlCommandBuffer.endRecord(records);
    }

    /**
     * Negative sizes and calls inside glBegin..glEnd are rejected first. Unlike color4f and
     * normal3f, state.changes is flagged only after the redundancy test, so an unchanged viewport
     * outside compilation leaves no mark.
     */
    public static void viewport(int x, int y, int width, int height) {
        GLStateTracker state = GlCommandStream.current();
        if (width < 0 || height < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "negative width/height for glViewport: %d/%d", width, height);
            return;
        }
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glViewport within glBegin..glEnd", new Object[0]);
            return;
        }
        if (x == state.viewportX && y == state.viewportY && width == state.viewportWidth && height == state.viewportHeight && state.compilingList == 0) return;
        if (state.changes != null) state.changes.viewportChanged = true;
        state.viewportX = x;
        state.viewportY = y;
        state.viewportWidth = width;
        state.viewportHeight = height;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_VIEWPORT, x, y, width, height);
    }

    /**
     * Has no size to check because normals always have three components. Only GL_BYTE, GL_SHORT,
     * GL_INT, GL_FLOAT and GL_DOUBLE are accepted.
     */
    private static boolean checkNormalPointer(GLStateTracker state, int type, int stride) {
        if (type != GL11.GL_BYTE && type != GL11.GL_SHORT && type != GL11.GL_INT && type != GL11.GL_FLOAT && type != GL11.GL_DOUBLE) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid type for glNormalPointer: %d", type);
        } else if (stride < 0) {
            GlCommandStream.error(state, GL11.GL_INVALID_VALUE, "invalid stride for glNormalPointer: %d", stride);
        } else return true;
        return false;
    }

    /**
     * The floats are widened into the tracker's scratch doubles for GlCommandStream.multiply.
     * During compilation the original floats are read again into a 64-byte record. The buffer's
     * position is restored after each read, and fewer than 16 remaining elements throw
     * IllegalArgumentException.
     */
    public static void multMatrixf(FloatBuffer matrix) {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glMultMatrix within glBegin..glEnd", new Object[0]);
            return;
        }
        if (matrix.remaining() < 16) throw new IllegalArgumentException("buffer doesn't have enough remaining elements");
        double[] values = state.scratch;
        int pos = matrix.position();
        for(int i = 0; i < 16; ++i) {
            values[i] = matrix.get();
        }
        matrix.position(pos);
        GlCommandStream.multiply(GlCommandStream.matrixStack(state), values);
        if (state.compilingList != 0) {
            GlCommandBuffer records;
            ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_MULT_MATRIX_F, 64);
            for(int i = 0; i < 16; ++i) {
                buf.putFloat(matrix.get());
            }
            matrix.position(pos);
            GlCommandBuffer.endRecord(records);
        }
    }

    /**
     * Every color setter ends here. state.changes is flagged before the redundancy test, and an
     * unchanged color outside compilation writes nothing. Otherwise the tracker and
     * GlStateManager's current color are updated and four floats are written.
     */
    public static void color4f(float r, float g, float b, float a) {
        GLStateTracker state = GlCommandStream.current();
        if (state.changes != null) state.changes.colorChanged = true;
        if (r == state.red && g == state.green && b == state.blue && a == state.alpha && state.compilingList == 0) return;
        state.red = r;
        state.green = g;
        state.blue = b;
        state.alpha = a;
        GlStateManager.Color color = GlStateManager.field_179170_t;
        color.field_179195_a = r;
        color.field_179193_b = g;
        color.field_179194_c = b;
        color.field_179192_d = a;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_COLOR_4F, r, g, b, a);
    }

    public static void popMatrix() {
        GLStateTracker state = GlCommandStream.current();
        if (state.beginMode != -1) {
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glPopMatrix within glBegin..glEnd", new Object[0]);
            return;
        }
        MatrixStack stack = GlCommandStream.matrixStack(state);
        // A stack of depth 1 or less records GL_STACK_UNDERFLOW and stays as it is, so the bottom
        // matrix is never popped. As with pushMatrix, a command is written only during
        // compilation.
        if (GlCommandStream.depth(stack) <= 1) {
            GlCommandStream.error(state, GL11.GL_STACK_UNDERFLOW, "glPopMatrix empties the stack", new Object[0]);
            return;
        }
        GlCommandStream.pop(stack);
        if (state.compilingList != 0) {
            GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL11_POP_MATRIX);
        }
    }

    /**
     * Int form of texImage2D. The byte count is remaining << 2, or -1 for null data. Pixels are
     * copied with absolute get so data's position stays where it was.
     */
    public static void texImage2DInt(int target, int level, int internalFormat, int width, int height, int border, int format, int type, IntBuffer data) {
        GLStateTracker state = GlCommandStream.current();
        if(!checkTexImage2D(state, target, level, width, height, border)) return;
        GlCommandBuffer records;
        ByteBuffer buf = GlCommandStream.beginCommand(records = state.commands, GlCommandOpcodes.GL11_TEX_IMAGE_2D, 36 + (data == null ? 0 : data.remaining() << 2));
        buf.putInt(target);
        buf.putInt(level);
        buf.putInt(internalFormat);
        buf.putInt(width);
        buf.putInt(height);
        buf.putInt(border);
        buf.putInt(format);
        buf.putInt(type);
        buf.putInt(data == null ? -1 : data.remaining() << 2);
        if (data != null) {
            int pos;
            int e = (pos = data.position()) + data.remaining();
            while (pos < e) {
                buf.putInt(data.get(pos));
                ++pos;
            }
        }
        GlCommandBuffer.endRecord(records);
    }
}
