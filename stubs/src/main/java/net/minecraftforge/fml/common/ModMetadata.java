// Stand-in for Forge's ModMetadata: the descriptive data of a mod.
package net.minecraftforge.fml.common;

public class ModMetadata
{
    public String modId;
    public String name;
    public String version;
}
