package vi.authentication.nodsl.base.server;

/**
 * Holds the identity part of a login, meaning the user name and role name, and ILogin extends it
 * with the connection and credential data.
 */
public interface IPrincipal {
	/**
	 * Sets the role name of this login.
	 * 
	 * @param roleName role name of this login
	 */
	void setRoleName(String roleName);

	/**
	 * Gets the role name of this login.
	 * 
	 * @return role name of this login
	 */
	String getRoleName();

	/**
	 * Sets the user of this login.
	 * 
	 * @param user user of this login
	 */
	void setLogin(String user);

	/**
	 * Gets user of this login.
	 * 
	 * @return user of this login
	 */
	String getLogin();

}
