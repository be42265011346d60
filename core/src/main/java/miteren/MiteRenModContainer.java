package miteren;

import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The mod container that FML is told to load (DeobfHelper adds this class to
 * FMLInjectionData.containers). Constructing it registers the event handlers on the Forge event bus.
 */
public class MiteRenModContainer extends DummyModContainer
{
    /** True once the event handlers are registered. */
    public static boolean enabled;
    
    public static final String version = "2.0.148";
    
    public static final PlayerAccess playerAccess = new PlayerAccess();
    
    public MiteRenModContainer()
    {
        super(metadata());
        new FcEventHandler();
        new WorldEventHandler();
        enabled = true;
    }
    
    private static ModMetadata metadata()
    {
        final ModMetadata metadata = new ModMetadata();
        metadata.modId = "miteren";
        metadata.name = "Miteren";
        metadata.version = version;
        return metadata;
    }
    
    /** Which side the calling thread works for. */
    public static final class PlayerAccess
    {
        public boolean isClientThread()
        {
            return FMLCommonHandler.instance().getEffectiveSide() == Side.CLIENT;
        }
        
        public boolean isServerThread()
        {
            return FMLCommonHandler.instance().getEffectiveSide() == Side.SERVER;
        }
    }
}
