/*
 * Holds the mutable state of a JSON reader over a character stream: the wrapped reader, an
 * optional replay reader, nesting depth, last and peeked characters, line number and a text
 * buffer, all public for direct access. Both public constructors funnel into the private one. It
 * marks the character and line fields as unset with -1, then hands the new instance to
 * LauncherClassLoader.initialize.
 */
package miteren.launch;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class JsonReader implements Closeable {
  public static final Appendable NULL_SINK;
  public final byte[] buffer = new byte[64];
  public boolean closed;
  public int depth;
  public Reader reader;
  public ReplayReader replay;
  public final Path source;
  
  public int lastChar;
  public int lineNumber;
  
  public StringBuilder textBuffer;
  
  public int peekedChar;
  
  private JsonReader(Reader r, Path source) {
    lastChar = -1;
    lineNumber = -1;
    peekedChar = -1;
    this.source = source;
    reader = r;
    try {
      LauncherClassLoader.initialize(this, (byte) 2);
      return;
    } catch (LauncherException e) {
      // A reader that the Path constructor opened is closed here; a caller's reader is left open.
      if (source != null) {
        try {
          r.close();
        } catch (IOException closeFailure) {
          e.addSuppressed(closeFailure);
        }
      }
      // Wrapping keeps LauncherException out of the constructors' signatures; the Path constructor
      // still declares the IOException from opening the file.
      throw new RuntimeException(e);
    }
  }
  
  public JsonReader(Reader r) {
    this(r, null);
  }
  
  public JsonReader(Path p) throws IOException {
    // Opens the file as UTF-8 and passes the path along, so a failed initialization closes this
    // reader.
    this(Files.newBufferedReader(p, StandardCharsets.UTF_8), p);
  }
  
  /**
   * ReplayReader reassigns the reader field, so this closes whichever reader is current at the
   * time of the call.
   */
  public final void close() throws IOException {
    reader.close();
  }
  
  static {
    NULL_SINK = new NullAppendable();
  }
}
