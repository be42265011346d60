/*
 * Serves characters buffered in a StringBuilder, advancing position, before handing reading back
 * to a delegate Reader. Once the buffer is exhausted, a read switches the owning JsonReader's
 * reader field to the delegate, so later reads on the owner bypass this class. Closing closes the
 * delegate.
 */
package miteren.launch;

import java.io.IOException;
import java.io.Reader;

final class ReplayReader extends Reader {
  public final StringBuilder buffer;
  public int mark;
  public int position;
  public final JsonReader owner;
  public Reader delegate;
  public final byte[] scratch;
  
  public ReplayReader(JsonReader owner) {
    buffer = new StringBuilder(128);
    scratch = new byte[64];
    this.owner = owner;
  }
  
  public final void close() throws IOException {
    delegate.close();
    owner.reader = this;
  }
  
  public final int read() throws IOException {
    if (position == buffer.length()) {
      owner.reader = delegate;
      return delegate.read();
    }
    return buffer.charAt(position++);
  }
  
  public final int read(char[] dest, int offset, int len) throws IOException {
    int remaining = buffer.length() - position;
    if (remaining == 0) {
      owner.reader = delegate;
      return delegate.read(dest, offset, len);
    }
    // A bulk read never spans buffer and delegate: with 3 chars left and len 10 it returns 3, and
    // the next call goes to the delegate.
    if (remaining < len) {
      len = remaining;
    }
    int count = len;
    while (len-- > 0) {
      dest[offset++] = buffer.charAt(position++);
    }
    return count;
  }
}
