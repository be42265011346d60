// Stand-in for Minecraft's GlStateManager: the cached GL state Miteren mirrors, and the calls the stand-ins draw with.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;

public class GlStateManager
{
    public static AlphaState field_179160_a = new AlphaState();
    public static BooleanState field_179158_b = new BooleanState(GL11.GL_LIGHTING);
    public static BooleanState[] field_179159_c = new BooleanState[8];
    public static ColorMaterialState field_179156_d = new ColorMaterialState();
    public static BlendState field_179157_e = new BlendState();
    public static DepthState field_179154_f = new DepthState();
    public static FogState field_179155_g = new FogState();
    public static CullState field_179167_h = new CullState();
    public static PolygonOffsetState field_179168_i = new PolygonOffsetState();
    public static ColorLogicState field_179165_j = new ColorLogicState();
    public static TexGenState field_179166_k = new TexGenState();
    public static ClearState field_179163_l = new ClearState();
    public static BooleanState field_179161_n = new BooleanState(GL11.GL_NORMALIZE);
    public static int field_179162_o;
    public static TextureState[] field_179174_p = new TextureState[8];
    public static int field_179173_q = GL11.GL_SMOOTH;
    public static BooleanState field_179172_r = new BooleanState(GL12.GL_RESCALE_NORMAL);
    public static ColorMask field_179171_s = new ColorMask();
    public static Color field_179170_t = new Color();

    static
    {
        for (int i = 0; i < field_179159_c.length; ++i)
        {
            field_179159_c[i] = new BooleanState(GL11.GL_LIGHT0 + i);
        }
        for (int i = 0; i < field_179174_p.length; ++i)
        {
            field_179174_p[i] = new TextureState();
        }
    }

    public static void enableAlpha()
    {
        field_179160_a.field_179208_a.setState(true);
    }

    public static void enableLighting()
    {
        field_179158_b.setState(true);
    }

    public static void disableLighting()
    {
        field_179158_b.setState(false);
    }

    public static void enableLight(int light)
    {
        field_179159_c[light].setState(true);
    }

    public static void enableColorMaterial()
    {
        field_179156_d.field_179191_a.setState(true);
    }

    public static void colorMaterial(int face, int mode)
    {
        if (face != field_179156_d.field_179189_b || mode != field_179156_d.field_179190_c)
        {
            field_179156_d.field_179189_b = face;
            field_179156_d.field_179190_c = mode;
            GL11.glColorMaterial(face, mode);
        }
    }

    public static void shadeModel(int mode)
    {
        if (mode != field_179173_q)
        {
            field_179173_q = mode;
            GL11.glShadeModel(mode);
        }
    }

    public static void setActiveTexture(int unit)
    {
        if (field_179162_o != unit - GL13.GL_TEXTURE0)
        {
            field_179162_o = unit - GL13.GL_TEXTURE0;
            GL13.glActiveTexture(unit);
        }
    }

    public static void enableTexture2D()
    {
        field_179174_p[field_179162_o].field_179060_a.setState(true);
    }

    public static void disableTexture2D()
    {
        field_179174_p[field_179162_o].field_179060_a.setState(false);
    }

    public static void bindTexture(int texture)
    {
        if (texture != field_179174_p[field_179162_o].field_179059_b)
        {
            field_179174_p[field_179162_o].field_179059_b = texture;
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        }
    }

    public static void color(float r, float g, float b, float a)
    {
        Color c = field_179170_t;
        if (r != c.field_179195_a || g != c.field_179193_b || b != c.field_179194_c || a != c.field_179192_d)
        {
            c.field_179195_a = r;
            c.field_179193_b = g;
            c.field_179194_c = b;
            c.field_179192_d = a;
            GL11.glColor4f(r, g, b, a);
        }
    }

    public static class BooleanState
    {
        public int field_179202_a;
        public boolean field_179201_b;

        public BooleanState(int capability)
        {
            this.field_179202_a = capability;
        }

        public void setState(boolean enabled)
        {
            if (enabled != this.field_179201_b)
            {
                this.field_179201_b = enabled;
                if (enabled)
                {
                    GL11.glEnable(this.field_179202_a);
                }
                else
                {
                    GL11.glDisable(this.field_179202_a);
                }
            }
        }
    }

    public static class AlphaState
    {
        public BooleanState field_179208_a = new BooleanState(GL11.GL_ALPHA_TEST);
        public int field_179206_b = GL11.GL_ALWAYS;
        public float field_179207_c = -1.0F;
    }

    public static class BlendState
    {
        public BooleanState field_179213_a = new BooleanState(GL11.GL_BLEND);
        public int field_179211_b = GL11.GL_ONE;
        public int field_179212_c = GL11.GL_ZERO;
        public int field_179209_d = GL11.GL_ONE;
        public int field_179210_e = GL11.GL_ZERO;
    }

    public static class ColorMaterialState
    {
        public BooleanState field_179191_a = new BooleanState(GL11.GL_COLOR_MATERIAL);
        public int field_179189_b = GL11.GL_FRONT_AND_BACK;
        public int field_179190_c = GL11.GL_AMBIENT_AND_DIFFUSE;
    }

    public static class CullState
    {
        public BooleanState field_179054_a = new BooleanState(GL11.GL_CULL_FACE);
        public int field_179053_b = GL11.GL_BACK;
    }

    public static class DepthState
    {
        public BooleanState field_179052_a = new BooleanState(GL11.GL_DEPTH_TEST);
        public boolean field_179050_b = true;
        public int field_179051_c = GL11.GL_LESS;
    }

    public static class FogState
    {
        public BooleanState field_179049_a = new BooleanState(GL11.GL_FOG);
        public int field_179047_b = GL11.GL_EXP;
        public float field_179048_c = 1.0F;
        public float field_179045_d;
        public float field_179046_e = 1.0F;
    }

    public static class PolygonOffsetState
    {
        public BooleanState field_179044_a = new BooleanState(GL11.GL_POLYGON_OFFSET_FILL);
        public float field_179043_c;
        public float field_179041_d;
    }

    public static class ColorLogicState
    {
        public BooleanState field_179197_a = new BooleanState(GL11.GL_COLOR_LOGIC_OP);
        public int field_179196_b = GL11.GL_COPY;
    }

    public static class TexGenCoord
    {
        public BooleanState field_179067_a;
        public int field_179066_c = -1;

        public TexGenCoord(int capability)
        {
            this.field_179067_a = new BooleanState(capability);
        }
    }

    public static class TexGenState
    {
        public TexGenCoord field_179064_a = new TexGenCoord(GL11.GL_TEXTURE_GEN_S);
        public TexGenCoord field_179062_b = new TexGenCoord(GL11.GL_TEXTURE_GEN_T);
        public TexGenCoord field_179063_c = new TexGenCoord(GL11.GL_TEXTURE_GEN_R);
        public TexGenCoord field_179061_d = new TexGenCoord(GL11.GL_TEXTURE_GEN_Q);
    }

    public static class ClearState
    {
        public double field_179205_a = 1.0D;
        public Color field_179203_b = new Color(0.0F, 0.0F, 0.0F, 0.0F);
    }

    public static class Color
    {
        public float field_179195_a = 1.0F;
        public float field_179193_b = 1.0F;
        public float field_179194_c = 1.0F;
        public float field_179192_d = 1.0F;

        public Color()
        {
        }

        public Color(float r, float g, float b, float a)
        {
            this.field_179195_a = r;
            this.field_179193_b = g;
            this.field_179194_c = b;
            this.field_179192_d = a;
        }
    }

    public static class ColorMask
    {
        public boolean field_179188_a = true;
        public boolean field_179186_b = true;
        public boolean field_179187_c = true;
        public boolean field_179185_d = true;
    }

    public static class TextureState
    {
        public BooleanState field_179060_a = new BooleanState(GL11.GL_TEXTURE_2D);
        public int field_179059_b;
    }
}
