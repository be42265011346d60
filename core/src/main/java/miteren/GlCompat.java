/*
 * Records GL 1.4 calls into the current GL command stream instead of issuing them directly.
 * blendFuncSeparate also mirrors its factors into GlStateManager's blend state. multiDrawArrays
 * checks the tracked state and syncs it when no display list is being compiled. It then encodes
 * mode, count and both integer arrays into one command record.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.opengl.GL11;

@CompatibilityMarker
public class GlCompat {
    public GlCompat() {
    }

    public static void blendEquation(final int mode) {
        // Appends a blend-equation command carrying the mode to the current stream's command
        // buffer.
        GlCommandStream.writeCommand(GlCommandStream.current().commands, GlCommandOpcodes.GL14_BLEND_EQUATION, mode);
    }

    public static void blendFuncSeparate(final int sfactorRGB, final int dfactorRGB, final int sfactorAlpha, final int dfactorAlpha) {
        // The four factors are stored in GlStateManager's cached blend state before the command is
        // written, so that cache matches what was recorded.
        final GLStateTracker state = GlCommandStream.current();
        final GlStateManager.BlendState blendState;

        (blendState = GlStateManager.field_179157_e).field_179211_b = sfactorRGB;
        blendState.field_179212_c = dfactorRGB;
        blendState.field_179209_d = sfactorAlpha;
        blendState.field_179210_e = dfactorAlpha;
        GlCommandStream.writeCommand(state.commands, GlCommandOpcodes.GL14_BLEND_FUNC_SEPARATE, sfactorRGB, dfactorRGB, sfactorAlpha, dfactorAlpha);
    }

    public static void blendColor(final float red, final float green, final float blue, final float alpha) {
        // Appends the four color components as one blend-color command.
        GlCommandStream.writeCommand(GlCommandStream.current().commands, GlCommandOpcodes.GL14_BLEND_COLOR, red, green, blue, alpha);
    }

    public static void multiDrawArrays(final int mode, final IntBuffer piFirst, final IntBuffer piCount) {
        final GLStateTracker state;
        // A beginMode other than -1 means inside glBegin..glEnd, and nothing is recorded.
        if ((state = GlCommandStream.current()).beginMode != -1) {
            // GL-style errors are reported through the stream rather than thrown, and the call
            // returns without recording anything.
            GlCommandStream.error(state, GL11.GL_INVALID_OPERATION, "glMultiDrawArrays within glBegin..glEnd", new Object[0]);
            return;
        }
        // Only primitive modes from GL_POINTS to GL_POLYGON (0 through 9) pass; any other value
        // records GL_INVALID_ENUM and stops.
        if (mode < GL11.GL_POINTS || mode > GL11.GL_POLYGON) {
            GlCommandStream.error(state, GL11.GL_INVALID_ENUM, "invalid mode for glMultiDrawArrays: %d", mode);
            return;
        }
        // piFirst supplies first indices and piCount counts; extra elements in piCount are ignored.
        if (piFirst.remaining() > piCount.remaining()) {
            // Unlike the GL errors above, a short piCount is a caller error and throws.
            throw new IllegalArgumentException("piCount has less remaining elements than piFirst");
        }
        // An empty piFirst records nothing.
        if (piFirst.hasRemaining()) {
            // When no display list is being compiled, the tracked state is synced before the draw
            // is recorded.
            if (state.compilingList == 0) {
                GlCommandStream.syncState(state, false);
            }
            // The client-memory checks run only when no vertex array object is bound.
            if (state.vertexArrayObject == 0) {
                // With no VBO bound, vertex, color or normal arrays listed
                // without their own buffer are rejected.
                if ((state.vertexArrayBuffer == 0 && ReflectionUtils.contains(state.enabledCaps, GL11.GL_VERTEX_ARRAY)) || (state.colorArrayBuffer == 0 && ReflectionUtils.contains(state.enabledCaps, GL11.GL_COLOR_ARRAY)) || (state.normalArrayBuffer == 0 && ReflectionUtils.contains(state.enabledCaps, GL11.GL_NORMAL_ARRAY))) {
                    throw new UnsupportedOperationException("glMultiDrawArrays from client memory is not implemented");
                }
                // The same rule applies to texture coordinate arrays on every attribute
                // unit up to maxTextureUnit.
                for (int maxTextureUnit = GlCommandStream.maxTextureUnit(state), i = 0; i <= maxTextureUnit; ++i) {
                    final TextureUnitState unit;
                    if ((unit = state.units[i]).coordArrayBuffer == 0 && ReflectionUtils.contains(unit.enabledCaps, GL11.GL_TEXTURE_COORD_ARRAY)) {
                        throw new UnsupportedOperationException("glMultiDrawArrays from client memory is not implemented");
                    }
                }
            }
            // The number of draws is taken from piFirst alone.
            final int drawCount = piFirst.remaining();
            final GlCommandBuffer commands;
            // The payload is 8 bytes for mode and count plus two ints per draw (drawCount << 2 <<
            // 1 is drawCount * 8); for example, 3 draws give 8 + 24 = 32 bytes.
            final ByteBuffer command = GlCommandStream.beginCommand(commands = state.commands, GlCommandOpcodes.GL14_MULTI_DRAW_ARRAYS, 8 + (drawCount << 2 << 1));
            command.putInt(mode);
            command.putInt(drawCount);
            // Relative gets advance the buffer, so its position is saved and restored afterwards
            // and the caller's piFirst is left unchanged.
            final int firstPosition = piFirst.position();
            for (int i = 0; i < drawCount; ++i) {
                command.putInt(piFirst.get());
            }
            piFirst.position(firstPosition);
            // piCount's position is restored the same way after its first drawCount values are
            // copied.
            final int countPosition = piCount.position();
            for (int j = 0; j < drawCount; ++j) {
                command.putInt(piCount.get());
            }
            piCount.position(countPosition);
            // Closes the record opened by beginCommand; the mode, count and both arrays must all
            // be written before this call.
            GlCommandBuffer.endRecord(commands);
        }
    }
}
