package miteren;

import org.apache.logging.log4j.LogManager;

/**
 * Hands log records to log4j once the game's logging is on the class path.
 */
final class LaunchLogger implements LogAppender {
	@Override
	public boolean isEnabled(LogLevel level) {
		return LogManager.getRootLogger().isEnabled(DeobfHelper.toLog4jLevel(level));
	}

	@Override
	public void append(long time, LogLevel level, UpdateLogger logger, CharSequence message, CharSequence detail, Throwable thrown) {
		LogManager.getLogger(logger.getName()).log(DeobfHelper.toLog4jLevel(level), detail == null ? message.toString() : message + " (" + detail + ")", thrown);
	}
}
