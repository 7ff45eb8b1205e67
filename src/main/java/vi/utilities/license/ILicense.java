package vi.utilities.license;

/**
 * The licence of the product.
 */
public interface ILicense {

	/**
	 * @return true when the licence does not let passwords be stored
	 */
	boolean isPasswordPersistanceDisabled();
}
