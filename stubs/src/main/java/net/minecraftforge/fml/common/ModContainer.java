// Stand-in for Forge's ModContainer: what the Loader knows of a loaded mod.
package net.minecraftforge.fml.common;

public interface ModContainer
{
    String getModId();
}
