package miteren;

import miteren.launch.LaunchHelper;

final class CoreConstants
{
    // descriptor of Forge's SideOnly annotation
    static final String SIDE_ONLY_DESCRIPTOR = "Lnet/minecraftforge/fml/relauncher/SideOnly;";
    
    // the side this game runs as, a constant name of Forge's Side
    static final String SIDE = LaunchHelper.isClientMainPresent() ? "CLIENT" : "SERVER";
    
    private CoreConstants()
    {
    }
}
