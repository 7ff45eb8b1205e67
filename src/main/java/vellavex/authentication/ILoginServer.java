/*
 * Declares how login data is looked up per context, by context name and optionally an index.
 * Shorthand methods cover the primary context and its default login, and further methods supply an
 * admin login and a default role name.
 */
package vellavex.authentication;

import vi.authentication.nodsl.base.server.ILogin;

/**
 * The Interface ILoginServer.
 *
 */
public interface ILoginServer {

	/**
	 * Gets the login4 primary context.
	 *
	 * @param index the index
	 * @return the login4 primary context
	 */
	public ILogin getLogin4PrimaryContext(int index);
	
	/**
	 * Gets the default login for primary context.
	 *
	 * @return the default login for primary context
	 */
	public ILogin getDefaultLoginForPrimaryContext();
	
	/**
	 * Gets the login4 context.
	 *
	 * @param context the context
	 * @param index the index
	 * @return the login4 context
	 */
	public ILogin getLogin4Context(String context, int index);
	
	/**
	 * Gets the login4 context.
	 *
	 * @param context the context
	 * @return the login4 context
	 */
	public ILogin getLogin4Context(String context);

    /**
     * The default does nothing, so implementers need not override it, and callers can still invoke
     * it.
     */
    @Deprecated
	public default void setUp() throws Exception {}
	
	public String getDefaultRoleName();

	/**
	 * Gets the admin login.
	 *
	 * @return the admin login
	 */
	public ILogin getAdminLogin();
}
