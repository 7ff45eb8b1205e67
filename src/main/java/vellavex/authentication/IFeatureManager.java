package vellavex.authentication;

/**
 * Interface for classes with the feature to save the viewer status. See {@link IFeatureManager#isViewer()}
 *
 */
public interface IFeatureManager {

	/**
	 * Returns true if the component always is a full viewer.
	 *
	 * @return true, if is viewer
	 */
	public boolean isViewer();

	/**
	 * Returns true if this server has the specified feature enabled.
	 *  
	 * @param feature	feature key
	 * @return true if the feature is enabled
	 */
	public boolean hasFeature( String feature );
	
}
