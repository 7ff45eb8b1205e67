package vellavex.authentication;

/**
 * Constants for login informations.
 *
 */
public class LoginDataConstants {
	
	/** The Constant USER. */
	public static final String USER = "user";
	
	/** The Constant PORT. */
	public static final String PORT = "port";
	
	/** The Constant ROLE. */
	public static final String ROLE = "role";
	
	/** The Constant HOST. */
	public static final String HOST = "host";
	
	/** The Constant PROJECT. */
	public static final String PROJECT = "project";
		
	/** The Constant PASSWORD. */
	public static final String PASSWORD = "password";
	
	/** The Constant PASSWORD_ENCRYPTED. */
	public static final String PASSWORD_ENCRYPTED = "passwordEncrypted";
	
	/** The Constant SAVE_PASSWORD. */
	public static final String SAVE_PASSWORD = "savePassword";
	
	/** The Constant OFFLINE. */
	public static final String OFFLINE = "offline";
	
	/** The Constant DB_ID. */
	public static final String DB_ID = "dbId";
	
	/** The Constant SYSDBA. */
	public static final String SYSDBA = "sysdba";
	
	/** The Constant PROJECT_PATH. */
	public static final String PROJECT_PATH = "projectPath";
	
	/** The Constant TYPE. */
	public static final String TYPE = "type";
	
	/** The Constant CUSTOM_DATA. */
	public static final String CUSTOM_DATA = "customData";
	
	/** The Constant PROJECT_NAME. */
	public static final String PROJECT_NAME = "projectName";
	
	/** The Constant DESCRIPTION. */
	public static final String DESCRIPTION = "description";

	/** The Constant FILEBASED. */
	public static final int FILEBASED = 0;
	
	/** The Constant DBBASED. */
	public static final int DBBASED = 1;
}
