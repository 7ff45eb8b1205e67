package vellavex.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs messages through java.util.logging.
 */
public class Log {

	private static final Logger LOGGER = Logger.getLogger("vellavex"); //$NON-NLS-1$

	private Log() {
	}

	/**
	 * Logs a message with the exception that caused it.
	 *
	 * @param message the message
	 * @param throwable the exception
	 */
	public static void logException(String message, Throwable throwable) {
		LOGGER.log(Level.SEVERE, message, throwable);
	}

	/**
	 * Logs a warning.
	 *
	 * @param message the message
	 */
	public static void warning(String message) {
		LOGGER.warning(message);
	}
}
