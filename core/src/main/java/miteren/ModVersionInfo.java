/*
 * Holds one mod's metadata and parses its dotted version into major, minor and patch ints in the
 * constructor. The raw versionString is kept as given, refCount starts at 1 and loadCount at 0.
 */
package miteren;

import java.util.Set;

public final class ModVersionInfo
{
    public final byte[] checksum;
    
    public final String versionString;
    
    public final Set dependencies;
    
    public final String modId;
    
    public final String website;
    
    public final String license;
    
    public final String sourcePath;
    
    public final String displayName;
    
    public final String author;
    
    public final String logoPath;
    
    private int refCount;
    
    private int patch;
    
    public int loadCount;
    
    public final int major;
    
    public final int minor;
    
    public ModVersionInfo (final String version, final Set dependencies, final String versionString, final byte[] checksum, final String sourcePath, final String displayName, final String author, final String modId, final String website, final String logoPath, final String license)
    {
        this.refCount = 1;
        this.loadCount = 0;
        // The version needs at least two dots: for "1.12.2", firstDot is 1 and secondDot is 4,
        // giving major 1, minor 12 and patch 2.
        final int firstDot = version.indexOf('.');
        final int secondDot = version.indexOf('.', firstDot + 1);
        // With no dot, or only one, a substring index is -1 and substring throws; a non-numeric
        // part, such as "2-beta" as the patch, throws NumberFormatException.
        this.major = Integer.parseInt(version.substring(0, firstDot));
        this.minor = Integer.parseInt(version.substring(firstDot + 1, secondDot));
        this.patch = Integer.parseInt(version.substring(secondDot + 1));
        this.dependencies = dependencies;
        this.versionString = versionString;
        this.checksum = checksum;
        this.sourcePath = sourcePath;
        this.displayName = displayName;
        this.author = author;
        this.modId = modId;
        this.website = website;
        this.logoPath = logoPath;
        this.license = license;
    }
}
