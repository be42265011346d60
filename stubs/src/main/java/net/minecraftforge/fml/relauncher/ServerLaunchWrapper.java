// Stand-in for Forge's ServerLaunchWrapper: the Forge server jar's main; starts LaunchWrapper with the FML server tweaker.
package net.minecraftforge.fml.relauncher;

import java.lang.reflect.Method;

public class ServerLaunchWrapper
{
    public static void main(String[] args) throws Exception
    {
        Class<?> launch;
        try
        {
            launch = Class.forName("net.minecraft.launchwrapper.Launch", true, ServerLaunchWrapper.class.getClassLoader());
        }
        catch (ClassNotFoundException e)
        {
            System.err.println("The launch wrapper is not on the class path; the server installation is broken.");
            System.exit(1);
            return;
        }
        String[] allArgs = new String[args.length + 2];
        allArgs[0] = "--tweakClass";
        allArgs[1] = "net.minecraftforge.fml.common.launcher.FMLServerTweaker";
        System.arraycopy(args, 0, allArgs, 2, args.length);
        Method main = launch.getMethod("main", String[].class);
        main.invoke(null, (Object) allArgs);
    }
}
