/*
 * Gives a status whose severity and message are fixed at set-up, so a chain's result shows which
 * authenticators ran; validate and authenticate return the same status.
 */
package vellavex.authentication;

import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import vi.authentication.nodsl.base.server.IAuthenticator;
import vi.authentication.nodsl.base.server.ILogin;

/**
 * An authenticator of the tests whose status has its name as message. An extension sets it up by
 * its data: "severity requisite serverSidedOnly".
 */
public class FixedStatusAuthenticator implements IAuthenticator, IExecutableExtension {

	private String _name;
	private int _severity;
	private boolean _requisite;
	private boolean _serverSidedOnly;

	public FixedStatusAuthenticator() {
	}

	/**
	 * Used for the registered service, which has no extension data; the requisite and server-only
	 * flags therefore stay false.
	 */
	FixedStatusAuthenticator(String name, int severity) {
		_name = name;
		_severity = severity;
	}

	@Override
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		String[] parts = ((String) data).split(" ");
		_name = config.getAttribute("id");
		_severity = Integer.parseInt(parts[0]);
		_requisite = Boolean.parseBoolean(parts[1]);
		_serverSidedOnly = Boolean.parseBoolean(parts[2]);
	}

	@Override
	public IStatus validate(ILogin login) {
		return new Status(_severity, "tests", _name);
	}

	@Override
	public IStatus authenticate(ILogin login, Map<String, Object> authData, IProgressMonitor monitor) {
		return validate(login);
	}

	@Override
	public boolean isRequisite() {
		return _requisite;
	}

	@Override
	public boolean isServerSidedOnly() {
		return _serverSidedOnly;
	}
}
