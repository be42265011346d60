/*
 * Base record for a message tied to a source position (line, column, class and method) with a
 * category and timestamp. Only hits can change, and it starts at 0.
 */
package miteren;

abstract class TimestampedMessage
{
   public final int lineNumber;
   public final int column;
   public final String className;
   public final String methodName;
   public final String category;
   public final long timestamp;
   public int hits;

   public TimestampedMessage(int lineNumber, int column, String category, String className, String methodName, long timestamp)
   {
      this.lineNumber = lineNumber;
      this.column = column;
      this.category = category;
      this.className = className;
      this.methodName = methodName;
      this.timestamp = timestamp;
   }
}
