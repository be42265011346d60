// Stand-in for Minecraft's WorldVertexBufferUploader: draws a finished BufferBuilder through GL11 client arrays.
package net.minecraft.client.renderer;

import java.nio.ByteBuffer;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.client.renderer.vertex.VertexFormatElement;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

public class WorldVertexBufferUploader
{
    public void func_181679_a(BufferBuilder buffer)
    {
        if (buffer.func_178989_h() > 0)
        {
            VertexFormat format = buffer.func_178973_g();
            int stride = format.func_177338_f();
            ByteBuffer data = buffer.func_178966_f();
            List<VertexFormatElement> elements = format.func_177343_g();
            for (int i = 0; i < elements.size(); ++i)
            {
                VertexFormatElement e = elements.get(i);
                data.position(format.func_181720_d(i));
                int type = e.func_177367_b().func_177397_c();
                switch (e.func_177375_c())
                {
                    case POSITION:
                        GL11.glVertexPointer(e.func_177370_d(), type, stride, data);
                        GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
                        break;
                    case COLOR:
                        GL11.glColorPointer(e.func_177370_d(), type, stride, data);
                        GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
                        break;
                    case NORMAL:
                        GL11.glNormalPointer(type, stride, data);
                        GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
                        break;
                    case UV:
                        GL13.glClientActiveTexture(GL13.GL_TEXTURE0 + e.func_177369_e());
                        GL11.glTexCoordPointer(e.func_177370_d(), type, stride, data);
                        GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
                        GL13.glClientActiveTexture(GL13.GL_TEXTURE0);
                        break;
                    default:
                }
            }
            GL11.glDrawArrays(buffer.func_178979_i(), 0, buffer.func_178989_h());
            for (VertexFormatElement e : elements)
            {
                switch (e.func_177375_c())
                {
                    case POSITION:
                        GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
                        break;
                    case COLOR:
                        GL11.glDisableClientState(GL11.GL_COLOR_ARRAY);
                        GlStateManager.field_179170_t.field_179195_a = -1.0F;
                        break;
                    case NORMAL:
                        GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
                        break;
                    case UV:
                        GL13.glClientActiveTexture(GL13.GL_TEXTURE0 + e.func_177369_e());
                        GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
                        GL13.glClientActiveTexture(GL13.GL_TEXTURE0);
                        break;
                    default:
                }
            }
        }
        buffer.func_178965_a();
    }
}
