package miteren;

import miteren.launch.LaunchHelper;

final class CoreConstants
{
    // descriptor of Forge's SideOnly annotation
    static final String VERSION = "Lnet/minecraftforge/fml/relauncher/SideOnly;";
    
    // the side this game runs as, a constant name of Forge's Side
    static final String LIBRARY_VERSION = LaunchHelper.isClientMainPresent() ? "CLIENT" : "SERVER";
    
    private CoreConstants()
    {
    }
}
