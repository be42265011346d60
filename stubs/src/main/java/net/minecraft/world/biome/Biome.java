// Stand-in for Minecraft's Biome.
package net.minecraft.world.biome;

public class Biome
{
    public static final Biome PLAINS = new Biome("Plains");

    private final String field_185412_a;

    public Biome(String name)
    {
        this.field_185412_a = name;
    }
}
