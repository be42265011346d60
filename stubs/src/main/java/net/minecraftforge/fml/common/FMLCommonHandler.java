// Stand-in for Forge's FMLCommonHandler: only what Miteren calls.
package net.minecraftforge.fml.common;

import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler
{
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    public static FMLCommonHandler instance()
    {
        return INSTANCE;
    }

    /** A dedicated server is started from a game jar that holds no client classes. */
    private final Side side = FMLCommonHandler.class.getClassLoader().getResource("net/minecraft/client/Minecraft.class") == null ? Side.SERVER : Side.CLIENT;

    public Side getSide()
    {
        return side;
    }

    /** The server's threads work for the server side, all others for the side of the program. */
    public Side getEffectiveSide()
    {
        String name = Thread.currentThread().getName();
        return name.equals("Server thread") || name.startsWith("Netty Server IO") ? Side.SERVER : side;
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
