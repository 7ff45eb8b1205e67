/*
 * Reads and removes JVM system properties whose keys are built by appending a login's identifying
 * values, with no separators, to a fixed prefix such as PROPERTY_LOGIN.
 */
package vellavex.authentication;

import vi.authentication.nodsl.base.server.ILogin;

/**
 * Utility class to store and retrieve login properties.
 *
 */
public class LoginPropertiesUtil {

	/** The Constant PROPERTY_LOGIN. */
	public static final String PROPERTY_LOGIN = "dbLogin.";

	/** The Constant PROPERTY_ROLE. */
	public static final String PROPERTY_ROLE = "dbRole.";

	/** The Constant PROPERTY_PASSWORD. */
	public static final String PROPERTY_PASSWORD = "dbPasswort.";

	/** The Constant PROPERTY_ENCRYPTED_PASSWORD. */
	public static final String PROPERTY_ENCRYPTED_PASSWORD = "dbEncryptedPasswort.";

	/**
	 * Removes the property.
	 *
	 * @param property the property
	 * @param login the login
	 */
	public static void removeProperty(String property, ILogin login) {
		// The key is the one getProperty reads: the prefix followed by login name, database id, host,
		// port and data store name; removing a key that is absent changes nothing.
		System.getProperties().remove(property + login.getLogin() + login.getDbId() + login.getHost() + login.getPort() + login.getDataStoreName());
	}

	/**
	 * Gets the property.
	 *
	 * @param property the property
	 * @param login the login
	 * @param onlyDBAsKey the only db as key
	 * @return the property
	 */
	public static String getProperty(String property, ILogin login, boolean onlyDBAsKey) {
		if (onlyDBAsKey) {
			// This key leaves out the login name and data store name, so one value is shared by
			// all logins to the same database, host and port.
			return System.getProperty(property + login.getDbId() + login.getHost() + login.getPort());
		}
		// Returns null when no property exists under the key.
		return System.getProperty(
				property + login.getLogin() + login.getDbId() + login.getHost() + login.getPort() + login.getDataStoreName());
	}

	/**
	 * Gets the property.
	 *
	 * @param property the property
	 * @param login the login
	 * @return the property
	 */
	public static String getProperty(String property, ILogin login) {
		return getProperty(property, login, false);
	}
}
