package vellavex.utilities.service;

/**
 * The use of an OSGi service for a short time; closing it releases the service.
 *
 * @param <T> the type of the service
 */
public interface IShortTermedServiceUse<T> extends AutoCloseable {

	/**
	 * Gets the service.
	 *
	 * @return the service
	 */
	T getService();
}
