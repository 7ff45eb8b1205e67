package vellavex.authentication;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;

import vi.authentication.nodsl.base.server.ILogin;

/**
 * Defines an enhanced {@link ILogin} type for the use with databases.
 */
public class DBALogin extends DefaultLogin {

	/**
	 * Defaults to false, so a new login never asks for SYSDBA privileges.
	 */
	private boolean _connectAsSYSDBA = false;
	
	/**
	 * Specifies, whether the connection should be established with SYSDBA privileges
	 * true - SYSDBA privileges should be requested
	 * false - SYSDBA privileges should NOT be requested
	 * @return
	 */
	public boolean isConnectAsSYSDBA() {
		return _connectAsSYSDBA;
	}

	/**
	 * Set, whether the connection should be established with SYSDBA privileges
	 * true - SYSDBA privileges should be requested
	 * false - SYSDBA privileges should NOT be requested
	 * @param connectAsSYSDBA
	 */
	public void setConnectAsSYSDBA(boolean connectAsSYSDBA) {
		_connectAsSYSDBA = connectAsSYSDBA;
	}

	@Override
	public void storeToPreferences(String preferenceName, String nodeName) {
		// Stores the base fields first; the flag lives in the same preference node under nodeName
		// plus "sysdba".
		super.storeToPreferences(preferenceName, nodeName);
		
		IScopeContext context = new InstanceScope();
		IEclipsePreferences node = context.getNode(preferenceName);
		
		// Example: nodeName "main" writes the key "mainsysdba".
		node.putBoolean(nodeName + "sysdba", isConnectAsSYSDBA()); //$NON-NLS-1$
	}

	@Override
	public void loadFromPreferences(String preferenceName, String nodeName) {
		super.loadFromPreferences(preferenceName, nodeName);
		
		IScopeContext context = new InstanceScope();
		IEclipsePreferences node = context.getNode(preferenceName);
		
		// When the key was never stored the flag reads as false.
		setConnectAsSYSDBA(node.getBoolean(nodeName + "sysdba", false)); //$NON-NLS-1$
	}

	@Override
	public void copyDatas(ILogin login) {
		super.copyDatas(login);
		
		// The flag is copied only from another DBALogin; any other login leaves the current value
		// unchanged.
		if (login instanceof DBALogin) {
			DBALogin dbaLogin = (DBALogin) login;
			_connectAsSYSDBA = dbaLogin.isConnectAsSYSDBA();
		}
	}
	
	
	
}
