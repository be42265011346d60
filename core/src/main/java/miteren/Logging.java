/*
 * Static holder for a general named logger and two appenders; when the class loads, logger becomes
 * an INFO/ERROR split console appender, and console is not assigned here.
 */
package miteren;

public final class Logging {
	public static final UpdateLogger GENERAL = new NamedLogger("General");

	public static LogAppender logger;
	public static LogAppender console;

	static {
		new NamedLogger("Log");
		logger = new SplitConsoleAppender(LogLevel.INFO, LogLevel.ERROR);
	}
}
