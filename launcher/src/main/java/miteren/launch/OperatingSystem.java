/*
 * Platforms, each with its native library file extension and OS name; Unknown has an empty
 * extension.
 */
package miteren.launch;

public enum OperatingSystem
{
    
    Linux("so", "linux"),
    
    MacOs("dylib", "osx"),
    
    Windows("dll", "windows"),
    
    Unknown("", "unknown");
    
    private static OperatingSystem[] allValues = {Linux, MacOs, Windows, Unknown};
    
    public final String osName;
    
    public final String libExtension;
    
    /**
     * Arguments come extension first, then name, the reverse of the field order.
     */
    private OperatingSystem(String libExtension, String osName)
    {
        this.libExtension = libExtension;
        this.osName = osName;
    }
    
}
