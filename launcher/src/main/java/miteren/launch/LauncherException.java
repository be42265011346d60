/*
 * IOException for JSON problems whose message is the reader's location text followed by the
 * message, or by String.format applied to format and arguments.
 */
package miteren.launch;

import java.io.IOException;

public final class LauncherException extends IOException
{
    
    public LauncherException(JsonReader in, String format, Object... args)
    {
        super(LauncherClassLoader.getLocation(in).concat(String.format(format, args)));
    }
    
    public LauncherException(JsonReader in, String message)
    {
        super(LauncherClassLoader.getLocation(in).concat(message));
    }
    
}
