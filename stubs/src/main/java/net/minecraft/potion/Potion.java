// Stand-in for Minecraft's Potion: a kind of potion effect.
package net.minecraft.potion;

public class Potion
{
    private final boolean field_76418_K;
    private final int field_76414_N;

    public Potion(boolean isBadEffect, int liquidColor)
    {
        this.field_76418_K = isBadEffect;
        this.field_76414_N = liquidColor;
    }

    public boolean func_76398_f()
    {
        return field_76418_K;
    }

    public int func_76401_j()
    {
        return field_76414_N;
    }
}
