/*
 * Keeps keep-alive timing in milliseconds: a fixed interval and an adjustable upper bound.
 */
package vellavex.authentication;

public class ConnectionConstants {
	
	public static final int KEEP_ALIVE_INTERVAL = 1000 * 20;
	/**
	 * Starts at 40000 ms (20000 * 2); the setter replaces it, and the getter returns the current
	 * value.
	 */
	public static int MAXIMUM_KEEP_ALIVE_INTERVAL = KEEP_ALIVE_INTERVAL * 2;
	
	public static void setMAXIMUM_KEEP_ALIVE_INTERVAL(int maximumKeepAliveInterval) {
		MAXIMUM_KEEP_ALIVE_INTERVAL = maximumKeepAliveInterval;
	}
	public static final int getMaximumKeepAliveIntervalForValidCall() {
		return MAXIMUM_KEEP_ALIVE_INTERVAL;
	}

}
