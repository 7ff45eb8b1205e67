/*
 * Gets the current user name from the IUserProvider service registered in the OSGi registry, or
 * returns null if none is registered.
 */
package vellavex.authentication.user;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class UserProviderHelper {
	public static String getUser(BundleContext bundleContext){
		ServiceReference serviceReference = bundleContext.getServiceReference(IUserProvider.class.getName());
		if (serviceReference != null) {
			IUserProvider userProvider = (IUserProvider) bundleContext.getService(serviceReference);
			String username = userProvider.getUser();
			// Released before returning so each getService call is paired with one ungetService.
			bundleContext.ungetService(serviceReference);
			return username;
		}
		return null;
	}
}
