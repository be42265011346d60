/*
 * Holds the display flags and values that DisplayBridge's getters read; the shared DEFAULT
 * instance starts with every field false, zero or null.
 */
package miteren;

public class DisplayState
{
    public boolean visible;
    
    public boolean active;
    
    public IntHashSet modeConfig;
    
    public boolean focused;
    
    public boolean resizable;
    
    public boolean fullscreen;
    
    public int depthBits;
    
    public int syncRate;
    
    public boolean vsyncEnabled;
    
    public static final DisplayState DEFAULT = new DisplayState();
}
