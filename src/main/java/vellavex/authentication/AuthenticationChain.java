/*
 * Builds a map of authenticators keyed by ID, first from registered OSGi services and then from
 * extension-point contributions, and runs them for a login. authenticate sends file-based logins
 * to the one authenticator under vellavex.authority. Other logins go through the IDs listed in the
 * auth data, in that list's order, and their results are merged into one status. validate instead
 * checks each known authenticator whose ID was passed to setRequiredAuthenticators, so that setter
 * must run before validate.
 */
package vellavex.authentication;

import vellavex.utilities.timing.Profile;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

import vi.authentication.nodsl.base.server.IAuthenticator;
import vi.authentication.nodsl.base.server.ILogin;

/**
 * This class represents an authentication chain in which
 * multiple authentication backends can be linked. The backends are collected
 * from the registered {@link IAuthenticator} OSGi services and from the
 * extension point vellavex.authentication.authenticators.
 * 
 *
 */
public class AuthenticationChain implements IAuthenticator {

	/**
	 * Map containing all {@link IAuthenticator} identified by their ID.
	 */
	private Map<String, IAuthenticator> _allAuthenticators;
	
	/**
	 * Set with all authenticators that required to succeed.
	 */
	private Set<String> _requiredAuthenticators;
			
	/**
	 * Constructs an {@link AuthenticationChain} based on the registered authenticator
	 * services and the configured extension points.
	 * 
	 * @throws CoreException
	 * @throws InvalidSyntaxException 
	 */
	@SuppressWarnings("unchecked")
	public AuthenticationChain() throws CoreException, InvalidSyntaxException
	{
		_allAuthenticators = new HashMap<String, IAuthenticator>();
		
		BundleContext context = AuthenticationActivator.getDefault().getBundle().getBundleContext();

		// A null filter returns every registered IAuthenticator service. Its "authenticator"
		// property becomes the map key, and a later service with the same key replaces an earlier
		// one.
		Collection<ServiceReference<IAuthenticator>> authenticatorServices = context.getServiceReferences(IAuthenticator.class, null);
		
		for (ServiceReference<IAuthenticator> ref:authenticatorServices)
		{
			String type = (String)ref.getProperty("authenticator");
			IAuthenticator anAuthenticator = context.getService(ref);
			// A service whose object cannot be obtained is left out of the map.
			if (anAuthenticator != null) {
				_allAuthenticators.put(type, anAuthenticator);
			}
		}
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint ep = registry.getExtensionPoint("vellavex.authentication", "authenticators"); //$NON-NLS-1$ //$NON-NLS-2$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension extension : extensions)  {
			for (IConfigurationElement element : extension.getConfigurationElements()) {
				String type = element.getAttribute("id"); //$NON-NLS-1$
				
				// services registered under the same id take precedence
				if (!_allAuthenticators.containsKey(type)) {
					// Instantiates the class named by the element's "authenticator" attribute; a
					// failure here surfaces as the constructor's CoreException.
					IAuthenticator anAuthenticator = (IAuthenticator) element.createExecutableExtension("authenticator"); //$NON-NLS-1$
					_allAuthenticators.put(type, anAuthenticator);
				}
			}
		}

	}
	
	@Override
	public IStatus authenticate(ILogin login, Map<String, Object> authData, IProgressMonitor monitor) {
		// Entry and exit are logged only when both profiling flags are set; the finally block logs
		// the exit on every return path.
		if (Profile.PROFILE && Profile.STARTUP) { 
			Profile.logEnterEx();
		}
		try {
			if (_allAuthenticators.isEmpty()) {
				return new Status(IStatus.ERROR, "vellavex.authentication", Messages.getString("AuthenticationChain.noAuthenticators")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (login.isFileBased()) {
				return authenticateFileBased(login, authData, monitor);
			}
			return authenticateServerBased(login, authData, monitor);
		} finally { 
			if (Profile.PROFILE && Profile.STARTUP) { 
				Profile.logExitEx();
			}	
		}
	}
	/**
	 * Starts from an OK MultiStatus; each added child can raise its severity, so the result is an
	 * error once any child is an error.
	 */
	private IStatus authenticateServerBased(ILogin login, Map<String, Object> authData, IProgressMonitor monitor)	{
		MultiStatus aggregatedStatus = new MultiStatus("vellavex.authentication", MultiStatus.OK, Messages.getString("AuthenticationChain.cause"), null);  //$NON-NLS-1$//$NON-NLS-2$
		// authData must hold a List of IDs under "authenticators". They run in list order, and a
		// duplicated ID runs twice.
		for (Object id:(List<String>)authData.get("authenticators")) { //$NON-NLS-1$
			if (_allAuthenticators.keySet().contains(id)) {
				
				IAuthenticator anAuthenticator = _allAuthenticators.get(id);
				
				// Authenticators marked server-sided only are skipped and add nothing to the
				// result.
				if (anAuthenticator.isServerSidedOnly() == true) {
					continue;
				}
				
				IStatus status = anAuthenticator.authenticate(login, authData, monitor);
				if (Profile.PROFILE && Profile.STARTUP) { 
					Profile.logTimeEx("Finished: " + anAuthenticator.getClass().getName());
				}
				
				aggregatedStatus.add(status);
				
				// A failing requisite authenticator ends the chain and its own status is returned
				// instead of the aggregate. For example, with [a, b, c] where b is requisite and
				// fails, c never runs and a's result is dropped.
				if (status.isOK() == false) {
					if (anAuthenticator.isRequisite() == true) {
						return status;
					}
				}
				
			}
			else {
				// An ID with no registered authenticator adds an error but does not stop the loop,
				// so later IDs still run.
				String errorMsg = MessageFormat.format(Messages.getString("AuthenticationChain.requiredAuthenticatorsMissing"), id); //$NON-NLS-1$
				aggregatedStatus.add(new Status(IStatus.ERROR, "vellavex.authentication", errorMsg)); //$NON-NLS-1$
			}
		}
		
		return aggregatedStatus;
	}
	
	private IStatus authenticateFileBased(ILogin login, Map<String, Object> authData, IProgressMonitor monitor) {
		// Expects an authenticator registered under this ID; the "authenticators" list in authData
		// plays no part here.
		IAuthenticator anAuthenticator = _allAuthenticators.get("vellavex.authority");
		
		IStatus status =  anAuthenticator.authenticate(login, authData, monitor);
		if (Profile.PROFILE && Profile.STARTUP) { 
			Profile.logTimeEx("Finished: " + anAuthenticator.getClass().getName());
		}
		
		return status;
	}

	@Override
	public IStatus validate(ILogin login) {
		// Checked before the required set, so an empty chain fails even when nothing is required.
		if (_allAuthenticators.isEmpty()) {
			return new Status(IStatus.ERROR, "vellavex.authentication", "No authenticators registred, authentication failed");
		}
		MultiStatus aggregatedStatus = new MultiStatus("vellavex.authentication", MultiStatus.OK, "Authentication Chain", null);  
		// HashMap order is not fixed, so validate calls happen in no set order. Required IDs that
		// have no authenticator are ignored.
		for (String id: _allAuthenticators.keySet()) {
			if (_requiredAuthenticators.contains(id) == true) {
				IAuthenticator anAuthenticator = _allAuthenticators.get(id);
				aggregatedStatus.add(anAuthenticator.validate(login));
			}
		}
		return aggregatedStatus;
	}

	/**
	 * Sets the IDs of the authenticators that are checked by {@link #validate(ILogin)}.
	 * @param authenticators
	 */
	public void setRequiredAuthenticators(Set<String> authenticators) { 
		// The set is kept as given, not copied, so later changes by the caller affect validate.
		_requiredAuthenticators = authenticators;
	}

	@Override
	public boolean isRequisite() {
		// The chain is never requisite, so if it is nested in another chain, its failure never
		// stops that chain early.
		return false;
	}

	@Override
	public boolean isServerSidedOnly() {
		return false;
	}

}
