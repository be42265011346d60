// Stand-in for Forge's ModClassLoader: the loader mods are loaded through, on top of the game's loader.
package net.minecraftforge.fml.common;

import java.net.URL;
import java.net.URLClassLoader;

public class ModClassLoader extends URLClassLoader
{
    public ModClassLoader(ClassLoader parent)
    {
        super(new URL[0], parent);
    }
}
