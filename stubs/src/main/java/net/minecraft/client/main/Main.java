// Stand-in for Minecraft's client main: loads the mods, opens an LWJGL Display, draws a few frames through GL11 and
// the font renderer, prints what it did and stops.
package net.minecraft.client.main;

import java.io.File;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class Main
{
    private static final int FRAMES = 60;

    public static void main(String[] args) throws LWJGLException
    {
        String version = "1.12.2";
        File gameDir = new File(".");
        int width = 854, height = 480;
        for (int i = 0; i + 1 < args.length; i++)
            if (args[i].equals("--version"))
                version = args[++i];
            else if (args[i].equals("--gameDir"))
                gameDir = new File(args[++i]);
            else if (args[i].equals("--width"))
                width = Integer.parseInt(args[++i]);
            else if (args[i].equals("--height"))
                height = Integer.parseInt(args[++i]);

        System.out.println("[Client] Starting the stand-in client " + version + " in " + gameDir.getAbsolutePath());
        Block.func_149671_p();
        Item.func_150900_l();
        Loader.instance().loadMods();

        Display.setDisplayMode(new DisplayMode(width, height));
        Display.setTitle("Minecraft " + version);
        Display.create();
        System.out.println("[Client] Display open: OpenGL " + GL11.glGetString(GL11.GL_VERSION) + " on " + GL11.glGetString(GL11.GL_RENDERER));
        Minecraft mc = new Minecraft();

        int frame = 0;
        int textWidth = 0;
        for (; frame < FRAMES && !Display.isCloseRequested(); frame++)
        {
            MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0.0F));
            GL11.glViewport(0, 0, width, height);
            GL11.glClearColor(0.4F, 0.6F, 0.9F, 1.0F);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glLoadIdentity();
            GL11.glOrtho(0.0, width, height, 0.0, 1000.0, 3000.0);
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glLoadIdentity();
            GL11.glTranslatef(0.0F, 0.0F, -2000.0F);

            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glColor4f(0.2F, 0.7F, 0.2F, 1.0F);
            GL11.glBegin(GL11.GL_QUADS);
            GL11.glVertex2f(0, height * 0.6F);
            GL11.glVertex2f(0, height);
            GL11.glVertex2f(width, height);
            GL11.glVertex2f(width, height * 0.6F);
            GL11.glEnd();
            GL11.glEnable(GL11.GL_TEXTURE_2D);

            textWidth = mc.field_71466_p.func_175065_a("Minecraft " + version + " (stand-in), frame " + frame, 4.0F, 4.0F, 0xFFFFFF, true);
            MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0.0F));
            Display.update();
        }
        int error = GL11.glGetError();
        System.out.println("[Client] Drew " + frame + " frames (last text ended at x=" + textWidth + ", GL error " + error + ")");
        Display.destroy();
        System.out.println("[Client] Stopped");
    }
}
