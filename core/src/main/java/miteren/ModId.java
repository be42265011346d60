package miteren;

/**
 * Mods whose presence changes what Miteren does, with their FML mod ids.
 */
public enum ModId
{
    ColoredLights("easycoloredlights"),
    NotEnoughIds("notenoughIDs"),
    OptiFine("optifine"),
    ShadersMod("shadersmod");
    
    public final String modId;
    
    ModId(final String modId)
    {
        this.modId = modId;
    }
}
