// Stand-in for Forge's CoreModManager: hands the TweakClass named in the manifest of each jar in mods/ on to LaunchWrapper.
package net.minecraftforge.fml.relauncher;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraftforge.fml.common.asm.transformers.ModAccessTransformer;
import net.minecraftforge.fml.common.launcher.FMLTweaker;

public class CoreModManager
{
    private static Method ADDURL;
    private static FMLTweaker tweaker;

    static
    {
        try
        {
            ADDURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
            ADDURL.setAccessible(true);
        }
        catch (Exception e)
        {
            System.out.println("[FML] The parent class loader cannot take new jars on this Java version: " + e);
        }
    }

    public static void handleLaunch(File mcDir, LaunchClassLoader classLoader, FMLTweaker tweaker)
    {
        CoreModManager.tweaker = tweaker;
        File[] jars = new File(mcDir, "mods").listFiles();
        if (jars == null)
            return;
        Arrays.sort(jars);
        for (File jar : jars)
        {
            if (!jar.getName().endsWith(".jar"))
                continue;
            try (JarFile jarFile = new JarFile(jar))
            {
                Manifest manifest = jarFile.getManifest();
                String cascadedTweaker = manifest == null ? null : manifest.getMainAttributes().getValue("TweakClass");
                String accessTransformer = manifest == null ? null : manifest.getMainAttributes().getValue("FMLAT");
                if (accessTransformer != null)
                    ModAccessTransformer.addJar(jarFile, accessTransformer);
                if (cascadedTweaker != null)
                {
                    System.out.println("[FML] Loading tweaker " + cascadedTweaker + " from " + jar.getName());
                    handleCascadingTweak(jar, cascadedTweaker, classLoader);
                }
            }
            catch (Exception e)
            {
                System.out.println("[FML] Unable to read the mod jar " + jar + ": " + e);
            }
        }
    }

    private static boolean canAddToParent(ClassLoader parent)
    {
        return parent instanceof URLClassLoader && ADDURL != null && ADDURL.isAccessible();
    }

    private static void handleCascadingTweak(File coreMod, String cascadedTweaker, LaunchClassLoader classLoader) throws Exception
    {
        URL url = coreMod.toURI().toURL();
        ClassLoader parent = classLoader.getClass().getClassLoader();
        if (canAddToParent(parent))
            ADDURL.invoke(parent, url);
        classLoader.addURL(url);
        tweaker.injectCascadingTweak(cascadedTweaker);
    }
}
