package miteren;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats one line as "[HH:mm:ss] [LEVEL] [name]: message", followed by the stack trace if any.
 */
final class LogFormatter {
	static final LogFormatter INSTANCE = new LogFormatter();

	static CharSequence format(long time, LogLevel level, UpdateLogger logger, CharSequence message, CharSequence detail, Throwable thrown) {
		StringWriter out = new StringWriter();
		out.append('[').append(new SimpleDateFormat("HH:mm:ss").format(new Date(time))).append("] [").append(level.name())
			.append("] [").append(logger.getName()).append("]: ").append(message);
		if (detail != null) {
			out.append(" (").append(detail).append(')');
		}
		out.append(System.lineSeparator());
		if (thrown != null) {
			thrown.printStackTrace(new PrintWriter(out));
		}
		return out.toString();
	}
}
