/*
 * Holds one user's account data in mutable fields behind the IUser accessors. Every string field
 * starts as "" and the authentication type starts as null. The static create method builds an
 * administrator with simple authentication from an ILogin's name and password, leaving mail,
 * department, description and type at their defaults. equals and hashCode compare the same seven
 * fields, so instances work as map keys or set members only while those fields stay unchanged.
 * isExternal derives its answer from the authentication type instead of storing a flag.
 */
package vellavex.authentication;

import vi.authentication.nodsl.base.AuthType;
import vi.authentication.nodsl.base.server.ILogin;

/**
 * The Class GUserData.
 * 
 */
public class GUserData implements IUser {
	
	/** The _user name. */
	private String _userName = ""; 
	
	/** The _password. */
	private String _password = "";
	
	/** The _mail. */
	private String _mail = "";
	
	/** The _department. */
	private String _department = "";
	
	/** The _description. */
	private String _description = "";
	
	/** The _exist proxy in authority model. */
	private boolean _existProxyInAuthorityModel = false;
	
	/** The _admin. */
	private boolean _admin = false;
	
	/** The simple authentication allowed. */
	private boolean _simpleAuthenticationAllowed = false;
	
	/** The authentication type. */
    private AuthType _authenticationType;
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only four fields appear in the text; mail, department, description, the proxy flag and
		// the authentication type are left out.
		return _userName + " " +
			   _password + " " +
			   _admin + " " +
			   _simpleAuthenticationAllowed;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Each field is folded in as 31 * result + fieldHash. Null strings add 0, and booleans add
		// the constants 1231 and 1237 that Boolean.hashCode uses. The authentication type takes no
		// part, matching equals, and any field added to equals must be added here too so that
		// equal users keep equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + (_admin ? 1231 : 1237);
		result = prime * result + ((_department == null) ? 0 : _department.hashCode());
		result = prime * result + ((_description == null) ? 0 : _description.hashCode());
		result = prime * result + (_existProxyInAuthorityModel ? 1231 : 1237);
		result = prime * result + ((_mail == null) ? 0 : _mail.hashCode());
		result = prime * result + ((_password == null) ? 0 : _password.hashCode());
		result = prime * result + ((_userName == null) ? 0 : _userName.hashCode());
		result = prime * result + (_simpleAuthenticationAllowed ? 1231 : 1237);
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// plain GUserData, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		GUserData other = (GUserData) obj;
		if (_admin != other._admin)
			return false;
		// Each string field is compared null-safely: two nulls match, a null against a non-null
		// does not, and otherwise String.equals decides.
		if (_department == null) {
			if (other._department != null)
				return false;
		} else if (!_department.equals(other._department))
			return false;
		if (_description == null) {
			if (other._description != null)
				return false;
		} else if (!_description.equals(other._description))
			return false;
		if (_existProxyInAuthorityModel != other._existProxyInAuthorityModel)
			return false;
		if (_mail == null) {
			if (other._mail != null)
				return false;
		} else if (!_mail.equals(other._mail))
			return false;
		if (_password == null) {
			if (other._password != null)
				return false;
		} else if (!_password.equals(other._password))
			return false;
		if (_userName == null) {
			if (other._userName != null)
				return false;
		} else if (!_userName.equals(other._userName))
			return false;
		if (_simpleAuthenticationAllowed != other._simpleAuthenticationAllowed)
			return false;
		// Reached only when all seven compared fields agree, so users that differ only in
		// authentication type are equal.
		return true;
	}
	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#getUserName()
	 */
	@Override
	public String getUserName() {
		return _userName;
	}

	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#setUserName(java.lang.String)
	 */
	@Override
	public void setUserName(String userName) {
		_userName = userName;
	}

	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#getPassword()
	 */
	@Override
	public String getPassword() {
		return _password;
	}

	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#setPassword(java.lang.String)
	 */
	@Override
	public void setPassword(String password) {
		_password = password;
	}

	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#getMail()
	 */
	@Override
	public String getMail() {
		return _mail;
	}

	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#setMail(java.lang.String)
	 */
	@Override
	public void setMail(String mail) {
		_mail = mail;
	}

	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#isAdmin()
	 */
	@Override
	public boolean isAdmin() {
		return _admin;
	}

	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#setAdmin(boolean)
	 */
	@Override
	public void setAdmin(boolean admin) {
		_admin = admin;
	}

	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#getDepartment()
	 */
	@Override
	public String getDepartment() {
		return _department;
	}

	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#setDepartment(java.lang.String)
	 */
	@Override
	public void setDepartment(String department) {
		_department = department;
	}

	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#existAuthorityProxy()
	 */
	@Override
	public boolean existAuthorityProxy() {
		return _existProxyInAuthorityModel;
	}

	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#setExistAuthorityProxy(boolean)
	 */
	@Override
	public void setExistAuthorityProxy(boolean exist) {
		_existProxyInAuthorityModel = exist;
	}

	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#getDescription()
	 */
	@Override
	public String getDescription() {
		return _description;
	}

	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#setDescription(java.lang.String)
	 */
	@Override
	public void setDescription(String description) {
		_description = description;
	}
	
	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#isExternal()
	 */
	@Override
	public boolean isExternal() {
		// Calling equals on the LDAP constant makes a null type yield false rather than throwing,
		// so a user whose type was never set counts as not external.
		return AuthType.LDAP.equals(_authenticationType);
	}
	
	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#isSimpleAuthenticationAllowed()
	 */
	@Override
	public boolean isSimpleAuthenticationAllowed() {
		return _simpleAuthenticationAllowed;
	}
	
	/* (non-Javadoc)
	 * @see vellavex.authentication.IUser#setSimpleAuthenticationAllowed(boolean)
	 */
	@Override
	public void setSimpleAuthenticationAllowed(boolean simpleAuthenticationAllowed) {
		_simpleAuthenticationAllowed = simpleAuthenticationAllowed;
	}
	
	/**
	 * Needs a non-null login, since its getters are called directly.
	 */
	public static GUserData create(ILogin login) {
		GUserData user = new GUserData();
		user.setUserName(login.getLogin());
		user.setPassword(login.getPassword());
		// Users built here are always admins with simple authentication allowed; callers that want
		// less must call the setters afterwards.
		user.setAdmin(true);
		user.setSimpleAuthenticationAllowed(true);
		return user;
	}

	/* (non-Javadoc)
     * @see vellavex.authentication.IUser#getAuthenticationType()
     */
    @Override
    public AuthType getAuthenticationType() {
        return _authenticationType;
    }
    
	/* (non-Javadoc)
     * @see vellavex.authentication.IUser#setAuthenticationType(vi.authentication.nodsl.base.AuthType)
     */
    @Override
    public void setAuthenticationType(AuthType authType) {
        _authenticationType = authType;
    }
}
