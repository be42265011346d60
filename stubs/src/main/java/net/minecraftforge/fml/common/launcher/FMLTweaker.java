// Stand-in for Forge's FMLTweaker: the client's FML tweaker; registers FML's transformers, hands mods/ tweakers on to
// LaunchWrapper and starts the client.
package net.minecraftforge.fml.common.launcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraftforge.fml.relauncher.CoreModManager;

public class FMLTweaker implements ITweaker
{
    private final List<String> args = new ArrayList<String>();
    private File gameDir;

    @Override
    public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile)
    {
        this.gameDir = gameDir == null ? new File(".") : gameDir;
        if (profile != null)
        {
            this.args.add("--version");
            this.args.add(profile);
        }
    }

    @Override
    public void injectIntoClassLoader(LaunchClassLoader classLoader)
    {
        classLoader.addTransformerExclusion("net.minecraftforge.fml.common.asm.transformers.");
        CoreModManager.handleLaunch(gameDir, classLoader, this);
        classLoader.registerTransformer("net.minecraftforge.fml.common.asm.transformers.BlamingTransformer");
        classLoader.registerTransformer("net.minecraftforge.fml.common.asm.transformers.ModAccessTransformer");
    }

    @SuppressWarnings("unchecked")
    public void injectCascadingTweak(String tweakClassName)
    {
        ((List<String>) Launch.blackboard.get("TweakClasses")).add(tweakClassName);
    }

    @Override
    public String getLaunchTarget()
    {
        return "net.minecraft.client.main.Main";
    }

    @Override
    public String[] getLaunchArguments()
    {
        return args.toArray(new String[0]);
    }
}
