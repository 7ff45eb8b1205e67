package vellavex.authentication;

import com.vector.annotations.obfuscation.Keep;
import com.vector.annotations.obfuscation.KeepPublicProtectedClassMembers;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * Interface to be implemented by all authentications algorithms.
 * 
 * 
 */
@Keep
@KeepPublicProtectedClassMembers
public interface IAuthenticator {
	
	/** static string for database attribute */
	String DATABASE = "database";
	/** static string for authenticators attribute */
	String AUTHENTICATORS = "authenticators";
	/** static string for property separator */
	String PROPERTY_DELIMITER = "\\$";  // note: split requires regular expression, so $ is escaped
	/** static string for key/value separator */
	String KEY_VALUE_DELIMITER = ":";
	/** static string for servlet and debug */
	String X509_CERTIFICATE = "javax.servlet.request.X509Certificate"; //$NON-NLS-1$

	/**
	 * Performs the authentication process.
	 * Only used by client side authenticators
	 * @param login the incoming login
	 * 
	 * @return The resulting status.
	 */
	IStatus validate( ILogin login );
	
	/**
	 * Performs the authentication process.
	 * 
	 * @param login the incoming login
	 * 
	 * @return The resulting status.
	 */
	IStatus authenticate( ILogin login );
	
	/**
	 * Indicates that this authentication method already checked all
	 * properties during contruction.
	 * 
	 * @return <code>true</code> if this authenticator have been successfully
	 * initialized. The method must always return <code>true</code>. If an autenticator
	 * is instantiated, the values assigned when calling <code>setProperty</code> must
	 * be valid.
	 * <br><br>
	 * If the method <code>isValid</code> checks
	 * <code>login != null</code>, which is sufficient.
	 */
	boolean isValid( ILogin login );
	
	/**
	 * Sets the login environment.
	 * 
	 * @param environment the environment
	 */
	public void setEnviroment( Map<String, Object> environment );
	
	/**
	 * Checks if the authenticator requires another authenticator.
	 * 
	 * @return <code>true</code> if the authenticator is a requisite of another authenticator.
	 */
	public boolean isRequisite();
	
	/**
	 * Checks if the authenticator may be executed at server side only.
	 * 
	 * @return <code>true</code> if the authenticator may be executed at server side only..
	 */
	public boolean isServerSidedOnly();	
}
