package vellavex.authentication;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the texts of this bundle from messages.properties.
 */
public class Messages {

	private static final String BUNDLE_NAME = "vellavex.authentication.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * Gets the text of a key.
	 *
	 * @param key the key
	 * @return the text, or the key between '!' when there is none
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
