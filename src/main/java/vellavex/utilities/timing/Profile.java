package vellavex.utilities.timing;

/**
 * Prints timings of the calling thread. Off unless the system properties vellavex.profile and
 * vellavex.profile.startup turn it on.
 */
public class Profile {

	/** Whether profiling is on. */
	public static final boolean PROFILE = Boolean.getBoolean("vellavex.profile"); //$NON-NLS-1$

	/** Whether the start-up, logins included, is profiled. */
	public static final boolean STARTUP = Boolean.getBoolean("vellavex.profile.startup"); //$NON-NLS-1$

	private static final ThreadLocal<Long> START = new ThreadLocal<>();

	private Profile() {
	}

	/**
	 * Starts the calling thread's clock.
	 */
	public static void logEnterEx() {
		START.set(System.nanoTime());
	}

	/**
	 * Prints the text with the time since {@link #logEnterEx()}.
	 *
	 * @param text the text
	 */
	public static void logTimeEx(String text) {
		System.out.println(text + ": " + elapsedMillis() + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Prints the total time since {@link #logEnterEx()} and stops the clock.
	 */
	public static void logExitEx() {
		System.out.println("Total: " + elapsedMillis() + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
		START.remove();
	}

	private static long elapsedMillis() {
		Long start = START.get();
		return start == null ? 0 : (System.nanoTime() - start) / 1_000_000;
	}
}
