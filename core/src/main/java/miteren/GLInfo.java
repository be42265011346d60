/*
 * Captures facts about the current OpenGL context at construction: its capabilities, vendor,
 * renderer and version strings, and the viewport size. It calls GL11 and GLContext directly, so it
 * has to be built on a thread with a current context. The state field starts as the shared
 * DisplayState.DEFAULT.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.lwjgl.opengl.ContextCapabilities;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

public class GLInfo
{
    public final int viewportWidth;
    
    public final int viewportHeight;
    
    public final DisplayState state;
    
    public GLStateTracker remote;
    
    public final String version;
    
    public final ContextCapabilities capabilities;
    
    public final String renderer;
    
    public final String vendor;
    
    @CompatibilityMarker
    public GLInfo()
    {
        // 64 bytes is more than the four viewport ints need; native order matches what
        // glGetInteger writes through the int view.
        final ByteBuffer viewport = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder());
        this.capabilities = GLContext.getCapabilities();
        this.vendor = GL11.glGetString(GL11.GL_VENDOR);
        this.renderer = GL11.glGetString(GL11.GL_RENDERER);
        this.version = GL11.glGetString(GL11.GL_VERSION);
        GL11.glGetInteger(GL11.GL_VIEWPORT, viewport.asIntBuffer());
        // GL_VIEWPORT yields x, y, width and height, so the width is at byte 8 and the height at
        // byte 12.
        this.viewportWidth = viewport.getInt(8);
        this.viewportHeight = viewport.getInt(12);
        assert this.viewportWidth == Display.getWidth();
        assert this.viewportHeight == Display.getHeight();
        this.state = DisplayState.DEFAULT;
    }
}
