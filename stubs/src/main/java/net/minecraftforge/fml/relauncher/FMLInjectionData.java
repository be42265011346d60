// Stand-in for Forge's FMLInjectionData: the names of the mod container classes the Loader instantiates.
package net.minecraftforge.fml.relauncher;

import java.util.ArrayList;
import java.util.List;

public class FMLInjectionData
{
    public static List<String> containers = new ArrayList<String>();
}
