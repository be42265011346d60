package miteren;

public interface LogAppender {
	boolean isEnabled(LogLevel level);

	void append(long time, LogLevel level, UpdateLogger logger, CharSequence message, CharSequence detail, Throwable thrown);
}
