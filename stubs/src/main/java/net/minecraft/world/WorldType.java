// Stand-in for Minecraft's WorldType.
package net.minecraft.world;

public class WorldType
{
    public static final WorldType field_77137_b = new WorldType("default");
    public static final WorldType field_77138_c = new WorldType("flat");

    private final String field_77133_f;

    private WorldType(String name)
    {
        this.field_77133_f = name;
    }
}
