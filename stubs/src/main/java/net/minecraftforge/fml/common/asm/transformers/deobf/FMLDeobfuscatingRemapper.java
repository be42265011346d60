// Stand-in for Forge's FMLDeobfuscatingRemapper: the field and method name maps of each class, keyed by class name.
package net.minecraftforge.fml.common.asm.transformers.deobf;

import java.util.HashMap;
import java.util.Map;

public class FMLDeobfuscatingRemapper
{
    public static final FMLDeobfuscatingRemapper INSTANCE = new FMLDeobfuscatingRemapper();

    private Map<String, Map<String, String>> rawFieldMaps = new HashMap<String, Map<String, String>>();
    private Map<String, Map<String, String>> rawMethodMaps = new HashMap<String, Map<String, String>>();
}
