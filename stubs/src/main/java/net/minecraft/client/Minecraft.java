// Stand-in for Minecraft's client class: the one instance that holds the client's settings, resources, renderers, world and player.
package net.minecraft.client;

import java.io.FileNotFoundException;
import java.io.InputStream;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.SimpleResource;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.RayTraceResult;

public class Minecraft
{
    private static Minecraft field_71432_P;
    private final Thread field_152352_aC = Thread.currentThread();
    public GameSettings field_71474_y;
    public TextureManager field_71446_o;
    public FontRenderer field_71466_p;
    public EntityRenderer field_71460_t;
    public RenderGlobal field_71438_f;
    public WorldClient field_71441_e;
    public EntityPlayerSP field_71439_g;
    public Entity field_147125_j;
    public RayTraceResult field_71476_x;
    private final IResourceManager field_110451_am;
    private final TextureMap field_147128_au;
    private final RenderManager field_175616_W;
    private final BlockColors field_184127_aH;
    private final BlockRendererDispatcher field_175618_aM;

    /**
     * Builds the client on the calling thread, which becomes the client thread. Resources come from
     * assets/&lt;domain&gt;/&lt;path&gt; on the class path; the font needs assets/minecraft/textures/font/ascii.png.
     */
    public Minecraft()
    {
        field_71432_P = this;
        this.field_71474_y = new GameSettings();
        this.field_110451_am = location ->
        {
            String path = "/assets/" + location.func_110624_b() + "/" + location.func_110623_a();
            InputStream in = Minecraft.class.getResourceAsStream(path);
            if (in == null)
            {
                throw new FileNotFoundException(path);
            }
            return new SimpleResource("default", location, in);
        };
        this.field_71446_o = new TextureManager(this.field_110451_am);
        this.field_147128_au = new TextureMap();
        this.field_175616_W = new RenderManager();
        this.field_184127_aH = new BlockColors();
        this.field_175618_aM = new BlockRendererDispatcher(new BlockModelShapes());
        this.field_71460_t = new EntityRenderer();
        this.field_71438_f = new RenderGlobal();
        this.field_71466_p = new FontRenderer(this.field_71474_y, new ResourceLocation("textures/font/ascii.png"), this.field_71446_o, false);
        this.field_71466_p.func_110549_a(this.field_110451_am);
    }

    /** The entity the view is rendered from: the player. */
    public Entity func_175606_aa()
    {
        return this.field_71439_g;
    }

    public static Minecraft func_71410_x()
    {
        return field_71432_P;
    }

    public boolean func_152345_ab()
    {
        return Thread.currentThread() == this.field_152352_aC;
    }

    public IResourceManager func_110442_L()
    {
        return this.field_110451_am;
    }

    public TextureManager func_110434_K()
    {
        return this.field_71446_o;
    }

    public TextureMap func_147117_R()
    {
        return this.field_147128_au;
    }

    public RenderManager func_175598_ae()
    {
        return this.field_175616_W;
    }

    public BlockRendererDispatcher func_175602_ab()
    {
        return this.field_175618_aM;
    }

    public BlockColors func_184125_al()
    {
        return this.field_184127_aH;
    }
}
