// Stand-in for Minecraft's client main: loads the mods, opens an LWJGL Display, connects, takes the chunks around the
// spawn into its world with the player in it, draws a few frames (the ground lit through the lightmap, the overlay text
// through the font renderer) with Forge's frame events, prints what it did and what the event handlers set, and stops.
package net.minecraft.client.main;

import java.io.File;
import java.io.IOException;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.WorldVertexBufferUploader;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.item.Item;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class Main
{
    private static final int FRAMES = 60;
    /** How far around the spawn chunk the server sends chunks. */
    private static final int VIEW_DISTANCE = 2;

    public static void main(String[] args) throws LWJGLException, IOException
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
        mc.field_71474_y.load(gameDir);

        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientConnectedToServerEvent());
        WorldClient world = mc.field_71441_e = mc.field_71438_f.field_72769_h = new WorldClient();
        for (int x = -VIEW_DISTANCE; x <= VIEW_DISTANCE; x++)
            for (int z = -VIEW_DISTANCE; z <= VIEW_DISTANCE; z++)
                world.loadChunk(x, z);
        EntityPlayerSP player = mc.field_71439_g = new EntityPlayerSP(world);
        player.func_70107_b(8.5, 64.0, 8.5);
        world.func_72838_d(player);
        System.out.println("[Client] Connected: " + (2 * VIEW_DISTANCE + 1) * (2 * VIEW_DISTANCE + 1) + " chunks loaded, " + player
                + ", render distance " + mc.field_71474_y.field_151451_c);

        BufferBuilder buffer = new BufferBuilder(256);
        WorldVertexBufferUploader uploader = new WorldVertexBufferUploader();
        String shown = null;
        int frame = 0;
        int textWidth = 0;
        for (; frame < FRAMES && !Display.isCloseRequested(); frame++)
        {
            MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0.0F));
            BlockPos feet = new BlockPos(player.field_70165_t, player.field_70163_u, player.field_70161_v);
            BlockPos eyes = new BlockPos(player.field_70165_t, player.field_70163_u + 1.62, player.field_70161_v);
            EntityViewRenderEvent.FogDensity fog = new EntityViewRenderEvent.FogDensity(player, mc.field_71441_e.func_180495_p(eyes), 0.1F);
            boolean fogSet = MinecraftForge.EVENT_BUS.post(fog);
            GL11.glFogf(GL11.GL_FOG_DENSITY, fog.getDensity());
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
            mc.field_71460_t.func_180436_i();
            int light = mc.field_71441_e.func_175626_b(feet, 0);
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_176599_b);
            for (float[] corner : new float[][] {{0, 0.6F}, {0, 1}, {1, 1}, {1, 0.6F}})
                buffer.func_181662_b(width * corner[0], height * corner[1], 0).func_181666_a(0.2F, 0.7F, 0.2F, 1.0F).func_187315_a(0, 0)
                        .func_187314_a(light >> 16 & 0xFFFF, light & 0xFFFF).func_181675_d();
            buffer.func_178977_d();
            uploader.func_181679_a(buffer);
            mc.field_71460_t.func_175072_h();
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent());

            RenderGameOverlayEvent.Text text = new RenderGameOverlayEvent.Text();
            text.getLeft().add("Minecraft " + version + " (stand-in), frame " + frame);
            MinecraftForge.EVENT_BUS.post(text);
            for (int column = 0; column < 2; column++)
            {
                List<String> lines = column == 0 ? text.getLeft() : text.getRight();
                for (int i = 0; i < lines.size(); i++)
                    textWidth = mc.field_71466_p.func_175065_a(lines.get(i), 4.0F + column * width / 2, 4.0F + 10 * i, 0xFFFFFF, true);
            }
            String now = "fog density " + fog.getDensity() + (fogSet ? " (set by a handler)" : "") + ", overlay right " + text.getRight();
            if (!now.equals(shown))
                System.out.println("[Client] Frame " + frame + ": " + (shown = now));
            MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0.0F));
            Display.update();
        }
        int error = GL11.glGetError();
        System.out.println("[Client] Drew " + frame + " frames (last text ended at x=" + textWidth + ", GL error " + error + ")");
        world.unloadChunks();
        System.out.println("[Client] Left the world: its chunks unloaded");
        Display.destroy();
        System.out.println("[Client] Stopped");
    }
}
