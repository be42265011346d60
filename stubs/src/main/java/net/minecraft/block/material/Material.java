// Stand-in for Minecraft's Material: what a block is made of.
package net.minecraft.block.material;

public class Material
{
    public static final Material field_151579_a = new Material(MapColor.field_151660_b, false, false);
    public static final Material field_151577_b = new Material(MapColor.field_151661_c, true, false);
    public static final Material field_151578_c = new Material(MapColor.field_151664_l, true, false);
    public static final Material field_151576_e = new Material(MapColor.field_151665_m, true, false);
    public static final Material field_151586_h = new Material(MapColor.field_151662_n, false, true);
    public static final Material field_151587_i = new Material(MapColor.field_151656_f, false, true);

    private final MapColor color;
    private final boolean solid;
    private final boolean liquid;

    public Material(MapColor color, boolean solid, boolean liquid)
    {
        this.color = color;
        this.solid = solid;
        this.liquid = liquid;
    }

    public boolean func_76220_a()
    {
        return solid;
    }

    public boolean func_76224_d()
    {
        return liquid;
    }

    public boolean func_76230_c()
    {
        return solid;
    }

    public MapColor func_151565_r()
    {
        return color;
    }

    public EnumPushReaction func_186274_m()
    {
        return liquid ? EnumPushReaction.DESTROY : EnumPushReaction.NORMAL;
    }
}
