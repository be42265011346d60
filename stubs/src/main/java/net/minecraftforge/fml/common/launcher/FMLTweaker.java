// Stand-in for Forge's FMLTweaker: the client's FML tweaker; registers FML's transformers, hands mods/ tweakers on to
// LaunchWrapper and, as the vanilla tweaker does, starts the client.
package net.minecraftforge.fml.common.launcher;

import java.io.File;
import java.util.List;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.launchwrapper.VanillaTweaker;
import net.minecraftforge.fml.relauncher.CoreModManager;

public class FMLTweaker extends VanillaTweaker
{
    private File gameDir;

    @Override
    public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile)
    {
        super.acceptOptions(args, gameDir, assetsDir, profile);
        this.gameDir = gameDir == null ? new File(".") : gameDir;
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
}
