package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.opengl.GL11;

@CompatibilityMarker
public class GlCompat {
    public GlCompat() {
    }

    public static void blendEquation(final int pValue) {
        final GLStateTracker zCompatState;
        GLErrorReporter.writeCommand((zCompatState = GLErrorReporter.current()).commands, GLEnumConstants.GL14_BLEND_EQUATION, pValue);
    }

    public static void blendFuncSeparate(final int p1, final int p2, final int p3, final int p4) {
        final GLStateTracker zCompatState = GLErrorReporter.current();
        final GlStateManager.BlendState field_179157_e;

        (field_179157_e = GlStateManager.field_179157_e).field_179211_b = p1;
        field_179157_e.field_179212_c = p2;
        field_179157_e.field_179209_d = p3;
        field_179157_e.field_179210_e = p4;
        GLErrorReporter.writeCommand(zCompatState.commands, GLEnumConstants.GL14_BLEND_FUNC_SEPARATE, p1, p2, p3, p4);
    }

    public static void blendColor(final float p1, final float p2, final float p3, final float p4) {
        final GLStateTracker zCompatState;
        GLErrorReporter.writeCommand((zCompatState = GLErrorReporter.current()).commands, GLEnumConstants.GL14_BLEND_COLOR, p1, p2, p3, p4);
    }

    public static void multiDrawArrays(final int p1, final IntBuffer p2, final IntBuffer p3) {
        final GLStateTracker zCompatState;
        // A beginMode other than -1 means inside glBegin..glEnd, and nothing is recorded.
        if ((zCompatState = GLErrorReporter.current()).beginMode != -1) {
            GLErrorReporter.error(zCompatState, GL11.GL_INVALID_OPERATION, "glMultiDrawArrays within glBegin..glEnd", new Object[0]);
            return;
        }
        // Accepted modes are 0 (GL_POINTS) through 9 (GL_POLYGON); 1280 is GL_INVALID_ENUM.
        if (p1 < 0 || p1 > 9) {
            GLErrorReporter.error(zCompatState, GL11.GL_INVALID_ENUM, "invalid mode for glMultiDrawArrays: %d", p1);
            return;
        }
        // p2 supplies first indices and p3 counts; extra elements in p3 are ignored.
        if (p2.remaining() > p3.remaining()) {
            throw new IllegalArgumentException("piCount has less remaining elements than piFirst");
        }
        // An empty p2 records nothing.
        if (p2.hasRemaining()) {
            if (zCompatState.compilingList == 0) {
                GLErrorReporter.syncState(zCompatState, false);
            }
            if (zCompatState.vertexArrayObject == 0) {
                // With no VBO bound, vertex (32884), color (32886) or normal (32885) arrays listed
                // without their own buffer are rejected.
                if ((zCompatState.vertexArrayBuffer == 0 && ReflectionUtils.contains(zCompatState.enabledCaps, 32884)) || (zCompatState.colorArrayBuffer == 0 && ReflectionUtils.contains(zCompatState.enabledCaps, 32886)) || (zCompatState.normalArrayBuffer == 0 && ReflectionUtils.contains(zCompatState.enabledCaps, 32885))) {
                    throw new UnsupportedOperationException("glMultiDrawArrays from client memory is not implemented");
                }
                // The same rule applies to texture coordinate arrays (32888) on every attribute
                // unit up to lastAttrib.
                for (int zMaxVertexAttribute = GLErrorReporter.maxTextureUnit(zCompatState), i = 0; i <= zMaxVertexAttribute; ++i) {
                    final VertexAttributeState vertexAttributeState;
                    if ((vertexAttributeState = zCompatState.units[i]).coordArrayBuffer == 0 && ReflectionUtils.contains(vertexAttributeState.enabledCaps, 32888)) {
                        throw new UnsupportedOperationException("glMultiDrawArrays from client memory is not implemented");
                    }
                }
            }
            final int remaining = p2.remaining();
            final PooledByteBuffer commands;
            // The record holds mode and draw count (8 bytes) plus one first and one count int per
            // draw: 3 draws need 8 + 3 * 8 = 32 bytes.
            final ByteBuffer reserve = GLErrorReporter.beginCommand(commands = zCompatState.commands, GLEnumConstants.GL14_MULTI_DRAW_ARRAYS, 8 + (remaining << 2 << 1));
            reserve.putInt(p1);
            reserve.putInt(remaining);
            final int position = p2.position();
            for (int i = 0; i < remaining; ++i) {
                reserve.putInt(p2.get());
            }
            // Relative gets advance the buffers, so positions are restored to leave the caller's
            // buffers as they were.
            p2.position(position);
            final int position2 = p3.position();
            for (int j = 0; j < remaining; ++j) {
                reserve.putInt(p3.get());
            }
            p3.position(position2);
            // Closes the record reserved above.
            PooledByteBuffer.endRecord(commands);
        }
    }
}
