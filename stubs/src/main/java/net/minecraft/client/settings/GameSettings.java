// Stand-in for Minecraft's GameSettings: the options Miteren reads.
package net.minecraft.client.settings;

public class GameSettings
{
    /** 0 is first person, 1 and 2 the third-person views. */
    public int field_74320_O;
    /** Render distance in chunks. */
    public int field_151451_c = 8;
}
