package vellavex.authentication;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the vellavex.authentication bundle; the host calls it when the bundle starts
 * and stops.
 */
public class AuthenticationActivator extends Plugin {

	/** The started instance, or null while the bundle is not active. */
	private static AuthenticationActivator _default;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		_default = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		_default = null;
		super.stop(context);
	}

	/**
	 * Gets the started instance.
	 *
	 * @return the started instance, or null while the bundle is not active
	 */
	public static AuthenticationActivator getDefault() {
		return _default;
	}
}
