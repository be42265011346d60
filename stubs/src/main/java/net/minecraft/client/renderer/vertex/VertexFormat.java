// Stand-in for Minecraft's VertexFormat: an ordered list of elements and their byte offsets.
package net.minecraft.client.renderer.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexFormat
{
    private final List<VertexFormatElement> elements = new ArrayList<VertexFormatElement>();
    private final List<Integer> offsets = new ArrayList<Integer>();
    private int nextOffset;

    public VertexFormat func_181721_a(VertexFormatElement element)
    {
        this.elements.add(element);
        this.offsets.add(this.nextOffset);
        this.nextOffset += element.func_177368_f();
        return this;
    }

    public int func_177338_f()
    {
        return this.nextOffset;
    }

    public int func_181719_f()
    {
        return this.nextOffset / 4;
    }

    public List<VertexFormatElement> func_177343_g()
    {
        return this.elements;
    }

    public VertexFormatElement func_177348_c(int index)
    {
        return this.elements.get(index);
    }

    public int func_181720_d(int index)
    {
        return this.offsets.get(index);
    }
}
