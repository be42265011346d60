/*
 * Routes LWJGL Display operations through the command buffer returned by GlCommandStream.current()
 * instead of calling Display, except getDrawable, getDesktopDisplayMode and getDisplayMode, which
 * call Display directly. Setters write a command and return. setIcons, updateDisplay,
 * setDisplayMode, createDisplay and getAvailableDisplayModes submit the buffer as a query and
 * block on its result. Getters read the DisplayState of the GLInfo that createDisplay stores and
 * destroy clears.
 */
package miteren;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.Drawable;
import org.lwjgl.opengl.PixelFormat;

@CompatibilityMarker
public class DisplayBridge
{
    public static Drawable getDrawable()
    {
        return Display.getDrawable();
    }
    
    /**
     * Reserves 4 bytes more than the payload, as the other commands do. Example: icons of 16 and
     * 64 bytes give payload = 4 + 20 + 68 = 92, so 96 bytes are reserved.
     */
    public static int setIcons (final ByteBuffer[] icons)
    {
        final GLStateTracker state = GlCommandStream.current();
        // The payload starts at 4 bytes for the icon count, and each icon adds a 4-byte length
        // plus its remaining bytes.
        int payload = 4;
        for (int length = icons.length, i = 0; i < length; ++i)
        {
            final ByteBuffer icon = icons[i];
            payload += 4 + icon.remaining();
        }
        final GlCommandBuffer stream = state.commands;
        final ByteBuffer buffer = GlCommandStream.beginCommand(stream, GlCommandOpcodes.DISPLAY_SET_ICON, 4 + payload);
        buffer.putInt(icons.length);
        for (int length = icons.length, i = 0; i < length; ++i)
        {
            final ByteBuffer icon = icons[i];
            buffer.putInt(icon.remaining());
            // put advances the icon's position, so it is restored afterwards and the caller's
            // buffer can be read again.
            final int position = icon.position();
            buffer.put(icon);
            icon.position(position);
        }
        // Blocks until the query answers and returns its result as an int.
        return (int)GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream));
    }
    
    public static boolean isResizable()
    {
        return GlCommandStream.getInfo().state.resizable;
    }
    
    public static void setResizable (final boolean resizable)
    {
        GlCommandStream.sendBooleanCommand(GlCommandStream.current().commands, GlCommandOpcodes.DISPLAY_SET_RESIZABLE, resizable);
    }
    
    public static void updateDisplay()
    {
        // Sends the update command, then waits on a separate frame-state query, so this returns
        // only once that query has an answer.
        GlCommandStream.sendCommand(GlCommandStream.current().commands, GlCommandOpcodes.DISPLAY_UPDATE);
        final GlCommandBuffer stream = GlCommandStream.current().commands;
        GlCommandStream.beginCommand(stream, GlCommandOpcodes.DISPLAY_UPDATE_FRAMESTATE, 4);
        GlCommandStream.awaitResult(GlCommandStream.submitQuery(stream));
    }
    
    public static void setDisplayMode (final DisplayMode displayMode) throws LWJGLException
    {
        final GlCommandBuffer stream = GlCommandStream.current().commands;
        // 21 = 4 reserved bytes + four ints (16) + one flag byte (1), the same 4 extra bytes
        // setIcons reserves.
        final ByteBuffer buffer = GlCommandStream.beginCommand(stream, GlCommandOpcodes.DISPLAY_SET_DISPLAY_MODE, 21);
        buffer.putInt(displayMode.getWidth());
        buffer.putInt(displayMode.getHeight());
        buffer.putInt(displayMode.getBitsPerPixel());
        buffer.putInt(displayMode.getFrequency());
        buffer.put((byte)(displayMode.isFullscreenCapable() ? 1 : 0));
        try
        {
            GlCommandStream.submitQuery(stream).get();
        }
        catch (Exception e)
        {
            // Failures come back wrapped; an LWJGLException cause is rethrown as itself so callers
            // see Display's checked exception, and anything else becomes a RuntimeException.
            if (e.getCause() instanceof LWJGLException)
            {
                throw (LWJGLException)e.getCause();
            }
            throw new RuntimeException(e);
        }
    }
    
    public static int getDepthBits()
    {
        return GlCommandStream.getInfo().state.depthBits;
    }
    
    public static void createDisplay (final PixelFormat pixelFormat) throws LWJGLException
    {
        final GLStateTracker state = GlCommandStream.current();
        final GlCommandBuffer stream = state.commands;
        // 39 = 4 reserved bytes + eight ints (32) + three flag bytes (3).
        final ByteBuffer buffer = GlCommandStream.beginCommand(stream, GlCommandOpcodes.DISPLAY_CREATE, 39);
        buffer.putInt(pixelFormat.getBitsPerPixel());
        buffer.putInt(pixelFormat.getAlphaBits());
        buffer.putInt(pixelFormat.getDepthBits());
        buffer.putInt(pixelFormat.getStencilBits());
        buffer.putInt(pixelFormat.getSamples());
        buffer.putInt(pixelFormat.getAuxBuffers());
        buffer.putInt(pixelFormat.getAccumulationBitsPerPixel());
        buffer.putInt(pixelFormat.getAccumulationAlpha());
        buffer.put((byte)(pixelFormat.isStereo() ? 1 : 0));
        buffer.put((byte)(pixelFormat.isFloatingPoint() ? 1 : 0));
        buffer.put((byte)(pixelFormat.isSRGB() ? 1 : 0));
        try
        {
            // The query's result is the new GLInfo; it is stored before initState runs on the same
            // tracker.
            GlCommandStream.setInfo((GLInfo)GlCommandStream.submitQuery(stream).get());
            GlCommandStream.initState(state);
        }
        catch (Exception e)
        {
            if (e.getCause() instanceof LWJGLException)
            {
                throw (LWJGLException)e.getCause();
            }
            throw new RuntimeException(e);
        }
    }
    
    public static boolean isSupported()
    {
        return true;
    }
    
    public static boolean isCreated()
    {
        // A display counts as created exactly while a GLInfo is stored, which createDisplay sets
        // and destroy clears.
        return GlCommandStream.getInfo() != null;
    }
    
    public static boolean isVSyncEnabled()
    {
        return GlCommandStream.getInfo().state.vsyncEnabled;
    }
    
    public static DisplayMode[] getAvailableDisplayModes() throws LWJGLException
    {
        final GlCommandBuffer stream = GlCommandStream.current().commands;
        // No arguments follow the 4 reserved bytes; the query's result is the array of modes.
        GlCommandStream.beginCommand(stream, GlCommandOpcodes.DISPLAY_GET_AVAILABLE_DISPLAY_MODES, 4);
        try
        {
            return (DisplayMode[])GlCommandStream.submitQuery(stream).get();
        }
        catch (Exception e)
        {
            if (e.getCause() instanceof LWJGLException)
            {
                throw (LWJGLException)e.getCause();
            }
            throw new RuntimeException(e);
        }
    }
    
    public static void setFullscreen (final boolean fullscreen)
    {
        GlCommandStream.sendBooleanCommand(GlCommandStream.current().commands, GlCommandOpcodes.DISPLAY_SET_FULLSCREEN, fullscreen);
    }
    
    public static void setTitle (final String title)
    {
        final GlCommandBuffer stream = GlCommandStream.current().commands;
        // Each char takes 2 bytes after the length int, so a 5-char title reserves 4 + 10 = 14
        // bytes.
        final ByteBuffer buffer = GlCommandStream.beginCommand(stream, GlCommandOpcodes.DISPLAY_SET_TITLE, 4 + (title.length() << 1));
        buffer.putInt(title.length());
        for (int i = 0; i < title.length(); ++i)
        {
            buffer.putChar(title.charAt(i));
        }
        // The record is ended without a query, so setting the title is not waited on.
        GlCommandBuffer.endRecord(stream);
    }
    
    public static void setSyncRate (final int rate)
    {
        GlCommandStream.sendIntCommand(GlCommandStream.current().commands, GlCommandOpcodes.DISPLAY_SYNC, rate);
    }
    
    public static int getSyncRate()
    {
        return GlCommandStream.getInfo().state.syncRate;
    }
    
    public static boolean isFullscreen()
    {
        return GlCommandStream.getInfo().state.fullscreen;
    }
    
    public static void processMessages()
    {
        // Nothing is sent unless func_152345_ab on the func_71410_x instance returns true.
        if (!Minecraft.func_71410_x().func_152345_ab())
        {
            return;
        }
        GlCommandStream.sendCommand(GlCommandStream.current().commands, GlCommandOpcodes.DISPLAY_PROCESS_MESSAGES);
    }
    
    public static DisplayMode getDesktopDisplayMode()
    {
        return Display.getDesktopDisplayMode();
    }
    
    public static DisplayMode getDisplayMode()
    {
        return Display.getDisplayMode();
    }
    
    public static void destroy()
    {
        // The info is cleared before the destroy command is sent, so isCreated reports false from
        // this point.
        GlCommandStream.setInfo(null);
        GlCommandStream.sendCommand(GlCommandStream.current().commands, GlCommandOpcodes.DISPLAY_DESTROY);
    }
    
    public static void setVSyncEnabled (final boolean enabled)
    {
        GlCommandStream.sendBooleanCommand(GlCommandStream.current().commands, GlCommandOpcodes.DISPLAY_SET_VSYNC_ENABLED, enabled);
    }
}
