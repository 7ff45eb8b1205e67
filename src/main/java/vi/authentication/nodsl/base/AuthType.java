package vi.authentication.nodsl.base;

/**
 * The ways a user is authenticated.
 */
public enum AuthType {
	/** Authenticated by an LDAP directory, outside the product. */
	LDAP
}
