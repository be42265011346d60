/*
 * An InputStream that passes every read, skip, mark, reset and availability call straight to a
 * wrapped stream. On close it also closes the ZipFile it was given, so this object owns both.
 */
package miteren;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

final class ZipEntryInputStream extends InputStream
{
    private ZipFile zipFile;
    
    private InputStream stream;
    
    @Override
    public final void mark (final int n)
    {
        this.stream.mark(n);
    }
    
    @Override
    public final void reset() throws IOException
    {
        this.stream.reset();
    }
    
    @Override
    public final int available() throws IOException
    {
        return this.stream.available();
    }
    
    @Override
    public final int read (final byte[] b, final int off, final int len) throws IOException
    {
        return this.stream.read(b, off, len);
    }
    
    @Override
    public final boolean markSupported()
    {
        return this.stream.markSupported();
    }
    
    @Override
    public final int read (final byte[] b) throws IOException
    {
        return this.stream.read(b);
    }
    
    @Override
    public final void close() throws IOException
    {
        // The ZipFile is closed in finally, so it is closed even when closing the stream throws;
        // an exception from the ZipFile's close would then replace the stream's.
        try
        {
            this.stream.close();
        }
        finally
        {
            this.zipFile.close();
        }
    }
    
    @Override
    public final int read() throws IOException
    {
        return this.stream.read();
    }
    
    public ZipEntryInputStream (final InputStream stream, final ZipFile zipFile)
    {
        // From here on, a single close on this object shuts both the stream and the zip file.
        this.stream = stream;
        this.zipFile = zipFile;
    }
    
    @Override
    public final void finalize() throws IOException
    {
        // A stream dropped without close still gets both closed here once the collector finalizes
        // it, though when that happens is not guaranteed.
        this.close();
    }
    
    @Override
    public final long skip (final long n) throws IOException
    {
        return this.stream.skip(n);
    }
}
