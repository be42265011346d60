/*
 * Prints formatted log records to the console: records at or above stderrLevel go to standard
 * error and the rest to standard output. isEnabled turns away anything less severe than
 * stdoutLevel, and append itself does not repeat that check.
 */
package miteren;

public final class SplitConsoleAppender implements LogAppender
{
   private LogLevel stdoutLevel;
   private LogLevel stderrLevel;
   
   public SplitConsoleAppender(LogLevel stdoutLevel, LogLevel stderrLevel) 
   {
      // Equal levels pass, and then every record that passes isEnabled goes to standard error.
      if(ReflectionUtils.isLessSevere(stderrLevel, stdoutLevel))
         throw new IllegalArgumentException("stderr level needs to be higher than stdout");
      
      this.stdoutLevel = stdoutLevel;
      this.stderrLevel = stderrLevel;
   }

   @Override
   public final boolean isEnabled(LogLevel level)
   { return !ReflectionUtils.isLessSevere(level, stdoutLevel); }
   
   @Override
   public final void append(long time, LogLevel level, UpdateLogger logger, CharSequence message,
      CharSequence detail, Throwable thrown)
   {
      CharSequence text = LogFormatter.format(time, level, logger, message,
         detail, thrown);
      if(!ReflectionUtils.isLessSevere(level, stderrLevel))
      {
         System.err.print(text);
         return;
      }
      System.out.print(text);
   }
}
