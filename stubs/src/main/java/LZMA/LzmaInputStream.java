// Stand-in for the LZMA library Forge ships: reads .lzma data through org.tukaani:xz's LZMAInputStream.
package LZMA;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.tukaani.xz.LZMAInputStream;

public class LzmaInputStream extends FilterInputStream
{
    public LzmaInputStream(InputStream in) throws IOException
    {
        super(new LZMAInputStream(in));
    }
}
