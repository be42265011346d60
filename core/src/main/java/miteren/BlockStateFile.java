/*
 * Holds a ByteBuffer field and one shared LightweightException, created once when the class is
 * initialized.
 */
package miteren;

import java.nio.ByteBuffer;

final class BlockStateFile
{
  public ByteBuffer buffer;
  public static final LightweightException sharedException;
  static
  {
    BlockStateFile.class.desiredAssertionStatus();
    sharedException = new LightweightException();
  }
  
  public BlockStateFile() {}
}
