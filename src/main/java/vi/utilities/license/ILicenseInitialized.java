package vi.utilities.license;

/**
 * The licence service, registered once the licence is initialised.
 */
public interface ILicenseInitialized {

	/**
	 * @return the licence
	 */
	ILicense getLicense();
}
