// Stand-in for Minecraft's Blocks: the registered blocks by name (Block.func_149671_p registers them first).
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.util.ResourceLocation;

public class Blocks
{
    public static final Block field_150350_a = get("air");
    public static final Block field_150348_b = get("stone");
    public static final Block field_150349_c = get("grass");
    public static final Block field_150346_d = get("dirt");
    public static final Block field_150357_h = get("bedrock");

    private static Block get(String name)
    {
        Block block = Block.field_149771_c.func_82594_a(new ResourceLocation(name));
        if (block == null)
            throw new IllegalStateException("Invalid Block requested: " + name);
        return block;
    }
}
