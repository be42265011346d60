// Stand-in for Forge's DummyModContainer: a mod container described by its metadata alone.
package net.minecraftforge.fml.common;

public class DummyModContainer implements ModContainer
{
    private final ModMetadata md;

    public DummyModContainer(ModMetadata md)
    {
        this.md = md;
    }

    @Override
    public String getModId()
    {
        return md.modId;
    }
}
