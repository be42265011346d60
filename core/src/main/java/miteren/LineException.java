package miteren;

/**
 * The message is prefixed with the line, so line 12 gives "Line 12: ...".
 */
public final class LineException extends Exception
{
   public LineException(int line, String message)
   {
      super("Line " + line + ": " + message);
   }
}
