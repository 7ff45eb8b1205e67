package vi.authentication.nodsl.base.server;

import java.util.Collection;
import java.util.Map;

/**
 * Interface to an vellavex-E(nterprise) solution login object.
 * Holds the information needed to authenticate an user. Please note that
 * concrete types of logins may hold more information than database and user.
 * 
 * 
 */
public interface ILogin extends IPrincipal, Cloneable
{
	/** static string for ORACLE sid name */
	public static final String ORACLE_CUSTOM_SID = "sid";
	
	/**
	 * Identifier for a two-tier login that connects directly to the database; one of the values
	 * getDbId can return.
	 */
	public static final String DB_ID_TWO_TIER = "vellavex.database.sql.oracle";
	/**
	 * Identifier for a three-tier login that goes through a server instead of a direct database
	 * connection.
	 */
	public static final String DB_ID_THREE_TIER = "com.vector.easee.as2db";
	
	/** static string for ORACLE database name  */
	public static final String ORACLE_SID = "vellavex.database.oracle.sid";
	/**
	 * Key for the dynamic load mode entry in the login's custom data.
	 */
	public static final String DYNAMIC_LOAD_MODE = "dynamicLoadMode";
	/**
	 * Key for the client id entry in the login's custom data.
	 */
	public static final String CLIENT_ID = "clientId";
	
	/** static string for Oracle default port */
	public static final int ORACLE_PORT = 1521;
		
	/**
	 * Gets type of this login.
	 * 
	 * @return type of this login
	 */
	public int getType();

	/** Indicate that this login uses a database. */
	boolean isDatabaseBased();
	
	/** Indicate that this login uses a file. */
	boolean isFileBased();
	
	/**
	 * Sets the type of this login.
	 * 
	 * @param nType type of this login
	 */
	public void setType( int nType );

	/**
	 * Gets name of data store. Depending on whether this is a database or
	 * a file based login the type and content of the data store can differ.
	 * The supplied string compares equal with the delivered string from
	 * getDataStoreName on ILoginDataProvider trunk.
	 * 
	 * @return name of data store
	 */
	public String getDataStoreName(); 
	
	/**
	 * Sets name of data store. 
	 * The supplied string compares equal with the delivered string from
	 * getDataStoreName on ILoginDataProvider trunk.
	 * @param nDataStoreName name of data store
	 */
	@SuppressWarnings("hiding")
	public void setDataStoreName( String nDataStoreName );
			
	/**
	 * Gets database host of this login. For each desktop installation
	 * database host and port are stored to allow multiple installation in a
	 * network to point to different servers. For a file based login data store
	 * file name (incl. full path) is returned.
	 * 
	 * @return database host of this login
	 */
	public String getHost();
	
	/**
	 * Sets database host of this login. For each desktop installation
	 * database host and port are stored to allow multiple installation in a
	 * network to point to different servers. For a file based login data store
	 * file name (incl. full path) is expected.
	 * 
	 * @param nDbHost database host of this login 
	 */
	@SuppressWarnings("hiding")
	public void setHost( String nDbHost );
		
	/**
	 * Gets database port of this login.
	 * 
	 * @return database port of this login
	 */
	public int getPort();
	/**
	 * Gets servlet host of this login.
	 * 
	 * @return servlet host of this login
	 */
	public String getServletHost();
	/**
	 * Sets servlet host of this login.
	 * 
	 * @param servletHost servlet host of this login
	 */
	@SuppressWarnings("hiding")
	public void setServletHost( String servletHost );
	
	/**
	 * Gets servlet port of this login.
	 * 
	 * @return servlet port of this login
	 */
	public int getServletPort();
	
	/**
	 * Gets the database port as string value
	 * 
	 * @return database port as string
	 */
	public String getPortAsString();
	
	/**
	 * Sets database port of this login.
	 * 
	 * @param nPort database port of this login
	 */
	@SuppressWarnings("hiding")
	public void setPort( int nPort );
	/**
	 * The servlet port is set separately from the database port set by setPort.
	 */
	@SuppressWarnings("hiding")
	public void setServletPort( int servletPort );
	
	/**
	 * Sets the database port of the login
	 * @param nPort the port in string format
	 * @return success flag, indicates if setting the string succeeded
	 */
	@SuppressWarnings("hiding")
	public boolean setPortAsString( String nPort );
		
	/**
	 * Get the password of this login.
	 * 
	 * @return password of this login.
	 */
	@SuppressWarnings("unchecked")
	public String getPassword();
	
	/**
	 * Sets password of this login.
	 * 
	 * @param nPassword password of this login
	 */
	@SuppressWarnings({"hiding","unchecked"})
	public void setPassword( String nPassword );
       
	/**
	 * Sets the encryptedpassword 
	 * @param cryptedPwd the encrypted password
	 */
	public void setEncryptedPassword(String cryptedPwd);
	
	/**
	 * Gets the encrypted password. The encrypted password is used to check whether
	 * there were changes between the login instance and the same one persisted in preferences.
	 * @return encrypted password
	 */
	public String getEncryptedPassword();
	
	/**
	 * Checks if the password is stored on disk.
	 * 
	 * @return true if the password is saved on disk.
	 */
	public boolean isPasswordSaved();
	
	/**
	 * Sets password saved flag.
	 * 
	 * @param nPasswordSaved password saved
	 */
	@SuppressWarnings("hiding")
	public void setPasswordSaved( boolean nPasswordSaved );

	/**
	 * Resets this login. Implementations must set all properties to their initial values.
	 */
	public void reset();
	
	/**
	 * Gets flag indicating that this login allows duplicate logins.
	 * 
	 * @return flag indicating that this login allows duplicate logins
	 */
	boolean allowDuplicateLogin();
	
	/**
	 * Sets flag indicating that this login allows duplicate logins.
	 * 
	 * @param nAllowDuplicateLogin flag indicating that this login allows duplicate logins
	 */
	@SuppressWarnings("hiding")
	public void setAllowDuplicateLogin( boolean nAllowDuplicateLogin );
	
	/**
	 * Indicates to set the database offline. Important for ORACLE 8i.
	 * 
	 * @return <code>true</code> to set the database offline.
	 */
	public boolean isDbOffline();
	
	/**
	 * The method name is spelled setDbOffine, so callers and implementations must use that exact
	 * spelling, and it is the counterpart of isDbOffline.
	 */
	@SuppressWarnings("hiding")
	void setDbOffine( boolean bDbOffline );

    /**
     * Gets the string identifying what database will be used for this login 
     * The string have to be generated according to the rules defined by the technical
     * leader to be unique accross the system
     */
    public String getDbId();
    
    /**
     * Sets the string identifying what database will be used for this login 
     * @param Id, the database Id
     */
    public void setDbId(String Id);
       
    /**
     * Gets the signature of the login object.
     * Depending of the implementation the signature contains at least relevant data of the
     * login object, like type, port, host, context, datastoreName, ... and can also contain
     * of the password as String (flag includePassword).
     * 
     * @param includePassword signature includes also the password
     * @return The signature
     */
    String getSignature(boolean includePassword);
    
    /**
     * Gets the custom data of this login.
     * 
     * @return custom data
     */
    public Map<String, Object> getCustomData();
    
    /**
     * Gets a custom data object.
     * 
     * @param name name of the custom data object
     * 
     * @return custom data object
     */
    public Object getCustomData( String name );

    /**
     * Gets the names of the custom data objects.
     * 
     * @return custom data names
     */

    public Collection <String> getCustomDataKeys();
   
    
    /**
     * Sets a custom data object.
     * 
     * @param name name of the custom data object
     * @param obj data object
     */
    public void setCustomData( String name, Object obj );  
    /**
     * remove a custom data object.
     * 
     * @param name name of the custom data object
     */
    public void removeCustomData( String name );
    
    /**
     * remove all custom data objects.
     * 
     */
    void clearCustomData();
    
    /**
	 * @return get database (roles defined by the user for example) check strategy. 
	 */
    public DBAuthorityModelCheckStrategy getAuthorityCheckStrategy();

	
	/**
	 * @param strategy set database check strategy for login.
	 */
	public void setDBAuthorityStrategy(DBAuthorityModelCheckStrategy strategy); 
    
    /**
     * Store the login to preferences
     * 
     * @param customerNodeName The preference node name
     * @param keyRoot The root of the key
     */
	public void storeToPreferences( String customerNodeName, String keyRoot );
	
	/**
	 * Load the login attributes from a preference node 
	 * 
	 * @param nodeName The preference node name
	 * @param keyRoot The root of the key
	 */
	public void loadFromPreferences( String nodeName, String keyRoot );
	
	/**
	 * Is a password set already ?
	 * @return Password already set?
	 */
	public boolean isPasswordSet();
	
	/**
	 * Copy the values of the desired ILogin to this one
	 * @param login Login to copy
	 */
	public void copyDatas( ILogin login );	
	
	/**
	 * @return the database schema file path
	 */
	public String getModelFilePath();
	
	/**
	 * @param path the database schema file path
	 */
	public void setModelFilePath(String path);
	
    /**
     * Takes no argument: the login checks its own state.
     */
    boolean isValid();
    
	/**
	 * Check if a login has a 2 tier architecture (database or EfIPortal)
	 * @return boolean 
	 */
	public boolean is2Tier();
	
	/**
	 * Check if a login has a 3 tier architecture (vellavex-S(erver)
	 * @return boolean 
	 */
	public boolean is3Tier();	

	/**
	 * @return the UUID of the last active scope
	 */
	public String getLastActiveScopeUuid();

	/**
	 * @return the UUID of the scope that the user wants to log in
	 */
	public String getScopeUuid();
}
