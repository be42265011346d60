package miteren;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The deobfuscation data that DeobfHelper.loadDeobfData reads: the mappings of the game's
 * bytecode names to its runtime names, and the super types read while mapping.
 */
final class DeobfData
{
    static final boolean assertionsOff = !DeobfData.class.desiredAssertionStatus();
    
    // false with the development mappings (srg to mcp), whose names to map start with "field_" and
    // "func_"; true with Forge's data, which maps every other name
    static final boolean forgeData = System.getProperty("net.minecraftforge.gradle.GradleStart.srg.srg-mcp") == null;
    
    static final DeobfRemapper remapper = new DeobfRemapper();
    
    // classes, bytecode name to runtime name
    static final Map classMap = new HashMap();
    
    // methods, "owner/name" + descriptor to runtime name
    static final Map methodMap = new HashMap();
    
    // fields, "owner/name" to runtime name
    static final Map fieldMap = new HashMap();
    
    // classes, runtime name to bytecode name
    static final Map reverseClassMap = new HashMap();
    
    static final Map mappings = methodMap;
    
    static final ConcurrentMap parentCache = new ConcurrentHashMap();
    
    static final String[] emptyParents = new String[0];
    
    static final DeobfData instance = new DeobfData();
    
    private DeobfData()
    {
    }
}
