/*
 * Fixed categories whose getName, from UpdateLogger, returns the label passed to each constant.
 */
package miteren;

public enum DebugCategory implements UpdateLogger
{
    LWJGL("LWJGL"), 
    MODEL("Model"), 
    TEXTURE("Texture");
    
    private String label;
    
    @Override
    public final String getName()
    {
        return this.label;
    }
    
    DebugCategory (final String label)
    {
        this.label = label;
    }
}
