// Stand-in for Minecraft's SimpleResource: a resource read from a pack, here without .mcmeta metadata.
package net.minecraft.client.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.util.ResourceLocation;

public class SimpleResource implements IResource
{
    private final String resourcePackName;
    private final ResourceLocation location;
    private final InputStream resourceInputStream;

    public SimpleResource(String resourcePackName, ResourceLocation location, InputStream in)
    {
        this.resourcePackName = resourcePackName;
        this.location = location;
        this.resourceInputStream = in;
    }

    @Override
    public ResourceLocation func_177241_a()
    {
        return this.location;
    }

    @Override
    public InputStream func_110527_b()
    {
        return this.resourceInputStream;
    }

    @Override
    public boolean func_110528_c()
    {
        return false;
    }

    @Override
    public IMetadataSection func_110526_a(String sectionName)
    {
        return null;
    }

    @Override
    public String func_177240_d()
    {
        return this.resourcePackName;
    }

    @Override
    public void close() throws IOException
    {
        this.resourceInputStream.close();
    }
}
