// Stand-in for Minecraft's IResource: an open resource of a resource pack.
package net.minecraft.client.resources;

import java.io.Closeable;
import java.io.InputStream;

import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.util.ResourceLocation;

public interface IResource extends Closeable
{
    ResourceLocation func_177241_a();

    InputStream func_110527_b();

    boolean func_110528_c();

    IMetadataSection func_110526_a(String sectionName);

    String func_177240_d();
}
