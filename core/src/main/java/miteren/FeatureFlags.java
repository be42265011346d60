package miteren;

import miteren.bootstrap.FcBootstrap;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Flags are computed once when the class loads, from the mods that are loaded at that moment.
 */
public final class FeatureFlags
{
    /**
     * True when ColoredLights is absent.
     */
    public static final boolean coloredLightsMissing = !ReflectionUtils.isModLoaded(ModId.ColoredLights);
    
    public static final boolean optiFineMissingForRenderTicks;
    
    public static final boolean optiFineMissingForChunks;
    
    public static final boolean extraTweaksActive;
    
    static final boolean optiFineMissing;
    
    public static final boolean shadersModMissing;
    
    public static final boolean flag6;
    
    public static final boolean alwaysOff;
    
    static 
    {
        alwaysOff = false;
        shadersModMissing = !ReflectionUtils.isModLoaded(ModId.ShadersMod);
        // optiFineMissing is assigned inside this expression, before the two copies read it.
        // extraTweaksActive also requires that the config is enabled.
        extraTweaksActive = (optiFineMissing = !ReflectionUtils.isModLoaded(ModId.OptiFine)) && FcBootstrap.getConfig().extraTweaks.enabled;
        optiFineMissingForRenderTicks = FeatureFlags.optiFineMissing;
        optiFineMissingForChunks = FeatureFlags.optiFineMissing;
        flag6 = false;
    }
    
    /** The render hooks run on the client side only: a dedicated server has no renderer. */
    public static final boolean renderTickHooks = optiFineMissingForRenderTicks && FMLCommonHandler.instance().getSide() == Side.CLIENT;
    
    public static final boolean chunkHooks = optiFineMissingForChunks && FMLCommonHandler.instance().getSide() == Side.CLIENT;
    
    public static final boolean heightMapChecks = coloredLightsMissing;
}
