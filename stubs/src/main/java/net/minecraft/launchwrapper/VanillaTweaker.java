// Stand-in for LaunchWrapper's VanillaTweaker: the tweaker Launch uses when none is named; it starts the client.
package net.minecraft.launchwrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VanillaTweaker implements ITweaker
{
    private final List<String> args = new ArrayList<String>();

    @Override
    public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile)
    {
        if (profile != null)
        {
            this.args.add("--version");
            this.args.add(profile);
        }
    }

    @Override
    public void injectIntoClassLoader(LaunchClassLoader classLoader)
    {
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
