package vellavex.authentication;

import vi.authentication.nodsl.base.server.ILogin;

/**
 * The Interface ILoginInfoProvider.
 *
 */
public interface ILoginInfoProvider {

	/**
	 * Gets the primary login.
	 *
	 * @return the primary login
	 */
	public ILogin getPrimaryLogin();
	
	/**
	 * Gets the login.
	 *
	 * @param name the name
	 * @return the login
	 */
	public ILogin getLogin(String name);
}
