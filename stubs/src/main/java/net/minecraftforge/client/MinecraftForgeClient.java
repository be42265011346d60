// Stand-in for Forge's MinecraftForgeClient: the entity render pass in progress.
package net.minecraftforge.client;

public class MinecraftForgeClient
{
    /** -1 outside entity rendering, else the pass being drawn. */
    public static int renderPass = -1;

    public static int getRenderPass()
    {
        return renderPass;
    }
}
