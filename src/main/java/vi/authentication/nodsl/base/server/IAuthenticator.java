package vi.authentication.nodsl.base.server;

import com.vector.annotations.obfuscation.Keep;
import com.vector.annotations.obfuscation.KeepPublicProtectedClassMembers;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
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
	 * @param authData the authentication data, e.g. the ids of the authenticators to run
	 * @param monitor the progress monitor
	 * 
	 * @return The resulting status.
	 */
	IStatus authenticate( ILogin login, Map<String, Object> authData, IProgressMonitor monitor );
	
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
