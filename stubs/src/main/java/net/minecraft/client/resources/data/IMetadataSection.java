// Stand-in for Minecraft's IMetadataSection: one section of a resource's .mcmeta file.
package net.minecraft.client.resources.data;

public interface IMetadataSection
{
}
