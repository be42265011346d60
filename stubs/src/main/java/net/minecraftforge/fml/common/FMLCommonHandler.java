// Stand-in for Forge's FMLCommonHandler: only what Miteren calls.
package net.minecraftforge.fml.common;

public class FMLCommonHandler
{
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    public static FMLCommonHandler instance()
    {
        return INSTANCE;
    }

    public void exitJava(int exitCode, boolean hardExit)
    {
        if (hardExit)
        {
            Runtime.getRuntime().halt(exitCode);
        }
        System.exit(exitCode);
    }
}
