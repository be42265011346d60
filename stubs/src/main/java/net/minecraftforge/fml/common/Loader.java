// Stand-in for Forge's Loader: instantiates the mod containers named in FMLInjectionData.containers.
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.fml.relauncher.FMLInjectionData;
import net.minecraftforge.registries.ObjectHolderRegistry;

public class Loader
{
    private static Loader instance;

    private final ModClassLoader modClassLoader;
    private final List<Object> mods = new ArrayList<Object>();

    private Loader()
    {
        modClassLoader = new ModClassLoader(getClass().getClassLoader());
    }

    public static Loader instance()
    {
        if (instance == null)
            instance = new Loader();
        return instance;
    }

    public static boolean isModLoaded(String modname)
    {
        for (Object mod : instance().mods)
            if (mod instanceof ModContainer && ((ModContainer) mod).getModId().equals(modname))
                return true;
        return false;
    }

    public void loadMods()
    {
        for (String name : FMLInjectionData.containers)
        {
            try
            {
                mods.add(Class.forName(name, true, modClassLoader).newInstance());
                System.out.println("[FML] Loaded mod container " + name);
            }
            catch (ReflectiveOperationException | LinkageError e)
            {
                throw new RuntimeException("Unable to load the mod container " + name, e);
            }
        }
        ObjectHolderRegistry.INSTANCE.findObjectHolders();
        ObjectHolderRegistry.INSTANCE.applyObjectHolders();
        System.out.println("[FML] " + mods.size() + " mod container(s) loaded");
    }
}
