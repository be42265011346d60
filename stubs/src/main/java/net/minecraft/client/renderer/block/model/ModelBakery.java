// Stand-in for Minecraft's ModelBakery (with Forge's item variant names): the built-in model data Miteren reads reflectively.
package net.minecraft.client.renderer.block.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class ModelBakery
{
    private static final Set<ResourceLocation> field_177602_b = new HashSet<ResourceLocation>();
    /** A cube with one face and no texture. */
    private static final String field_188641_d = "{\"elements\":[{\"from\":[0,0,0],\"to\":[16,16,16],\"faces\":{\"down\":{\"uv\":[0,0,16,16],\"texture\":\"\"}}}]}";
    /** A model with no elements. */
    private static final String field_188643_q = "{\"elements\":[]}";
    protected static final ModelResourceLocation field_177604_a = new ModelResourceLocation("builtin/missing", "missing");
    private static final Map<Object, Set<String>> customVariantNames = new HashMap<Object, Set<String>>();

    static
    {
        field_177602_b.add(new ResourceLocation("blocks/water_flow"));
        field_177602_b.add(new ResourceLocation("blocks/water_still"));
        field_177602_b.add(new ResourceLocation("blocks/lava_flow"));
        field_177602_b.add(new ResourceLocation("blocks/lava_still"));
        for (int stage = 0; stage < 10; ++stage)
        {
            field_177602_b.add(new ResourceLocation("blocks/destroy_stage_" + stage));
        }
    }

    /** Adds the registered variant names of every item to the given map. */
    protected void initVariantNames(Map<Object, Set<String>> variantNames)
    {
        for (Map.Entry<Object, Set<String>> e : customVariantNames.entrySet())
        {
            Set<String> names = variantNames.get(e.getKey());
            if (names == null)
            {
                variantNames.put(e.getKey(), names = new HashSet<String>());
            }
            names.addAll(e.getValue());
        }
    }
}
