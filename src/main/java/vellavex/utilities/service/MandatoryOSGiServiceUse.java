package vellavex.utilities.service;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * The use of a service that must be registered, as seen from the bundle that holds the user class.
 *
 * @param <T> the type of the service
 */
public class MandatoryOSGiServiceUse<T> implements IShortTermedServiceUse<T> {

	private final BundleContext _context;

	private final ServiceReference<T> _reference;

	private final T _service;

	/**
	 * Gets the service.
	 *
	 * @param user a class of the bundle that uses the service
	 * @param service the type of the service
	 * @throws IllegalStateException when the bundle is not active or no such service is registered
	 */
	public MandatoryOSGiServiceUse(Class<?> user, Class<T> service) {
		Bundle bundle = FrameworkUtil.getBundle(user);
		_context = bundle == null ? null : bundle.getBundleContext();
		if (_context == null) {
			throw new IllegalStateException("No active bundle holds " + user.getName()); //$NON-NLS-1$
		}
		_reference = _context.getServiceReference(service);
		_service = _reference == null ? null : _context.getService(_reference);
		if (_service == null) {
			throw new IllegalStateException("No service registered for " + service.getName()); //$NON-NLS-1$
		}
	}

	@Override
	public T getService() {
		return _service;
	}

	@Override
	public void close() {
		_context.ungetService(_reference);
	}
}
