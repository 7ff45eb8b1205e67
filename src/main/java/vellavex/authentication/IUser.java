package vellavex.authentication;

import vi.authentication.nodsl.base.AuthType;

/**
 * Describes a user in NOD authentification. 
 */
public interface IUser {

	 /**
 	 * Gets the user name.
 	 *
 	 * @return the userName
 	 */
 	 public String getUserName();
	  
	  /**
  	 * Sets the user name.
  	 *
  	 * @param userName the userName to set
  	 */
  	 public void setUserName(String userName);
	  
	  /**
  	 * Gets the password.
  	 *
  	 * @return the password
  	 */
  	 public String getPassword();
	  
	  /**
  	 * Sets the password.
  	 *
  	 * @param password the password to set
  	 */
  	 public void setPassword(String password);
	  
	  /**
  	 * Gets the mail.
  	 *
  	 * @return the mail
  	 */
  	 public String getMail();
	  
	  /**
  	 * Sets the mail.
  	 *
  	 * @param mail the mail to set
  	 */
  	 public void setMail( String mail);

	 /**
	 * Sets the department.
	 *
	 * @param department the department to set
	 */
	public void setDepartment(String department);

	/**
	 * Gets the department.
	 *
	 * @return the department
	 */
	public String getDepartment();

	/**
	 * Checks if is admin.
	 *
	 * @return true, if is admin
	 */
	public boolean isAdmin();

	/**
	 * Sets the admin.
	 *
	 * @param admin the new admin
	 */
	public void setAdmin(boolean admin);

	/**
	 * Exist authority proxy.
	 *
	 * @return true, if successful
	 */
	public boolean existAuthorityProxy();

	/**
	 * Sets the exist authority proxy.
	 *
	 * @param proxy the new exist authority proxy
	 */
	public void setExistAuthorityProxy(boolean proxy);
	
	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription();

	/**
	 * Sets the description.
	 *
	 * @param description the new description
	 */
	public void setDescription(String description);
	
    /**
     * Checks if is external.
     *
     * @return true, if is external
     */
    public boolean isExternal();

	/**
	 * Checks if is simple authentication allowed.
	 *
	 * @return true, if is simple authentication allowed
	 */
	public boolean isSimpleAuthenticationAllowed();

	/**
	 * Sets the simple authentication allowed.
	 *
	 * @param simpleAuthenticationAllowed the new simple authentication allowed
	 */
	public void setSimpleAuthenticationAllowed(boolean simpleAuthenticationAllowed);

	/**
	 * Gets the authentication type.
	 *
	 * @return the authentication type
	 */
	public AuthType getAuthenticationType();

	/**
	 * Sets the authentication type.
	 *
	 * @param authType the new authentication type
	 */
	public void setAuthenticationType(AuthType authType);

}
