package miteren;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import miteren.launch.LaunchHelper;

final class ClassBytesLoader
{
    /**
     * The class file of the class with the internal name, as the launcher's class loader finds it
     * before any transformer; null when there is none.
     */
    static byte[] loadBytes(final String internalName) throws IOException
    {
        try(InputStream in = LaunchHelper.getClassLoader().getResourceAsStream(internalName + ".class"))
        {
            if(in == null)
            {
                return null;
            }
            
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            
            for(int read; (read = in.read(buffer)) > 0;)
            {
                out.write(buffer, 0, read);
            }
            
            return out.toByteArray();
        }
    }
    
    private ClassBytesLoader()
    {
    }
}
