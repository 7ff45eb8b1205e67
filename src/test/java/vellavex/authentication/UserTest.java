/*
 * Tests user handling. It builds users from a filled-in login and checks their equality rules,
 * reads and removes system properties keyed by a login, and looks up the user name through a
 * provider service. The host is started once before all tests, because the service test needs its
 * bundle context. The system properties and the service registration are cleaned up in finally
 * blocks, so the tests don't depend on each other.
 */
package vellavex.authentication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

import vellavex.authentication.user.IUserProvider;
import vellavex.authentication.user.UserProviderHelper;
import vi.authentication.nodsl.base.AuthType;

class UserTest {

	@BeforeAll
	static void startHost() throws Exception {
		Host.context();
	}

	/**
	 * Every field used in a property key is set, so the expected key strings in the property test
	 * are built from these exact values.
	 */
	private static DefaultLogin login() {
		DefaultLogin login = new DefaultLogin();
		login.setLogin("alice");
		login.setPassword("secret");
		login.setDbId("test.keep");
		login.setHost("host");
		login.setPort(1521);
		login.setDataStoreName("project");
		return login;
	}

	@Test
	void userIsCreatedFromALogin() {
		GUserData user = GUserData.create(login());
		assertEquals("alice", user.getUserName());
		assertEquals("secret", user.getPassword());
		// A user made from a plain login is expected to be admin and allowed simple
		// authentication, and not external.
		assertTrue(user.isAdmin() && user.isSimpleAuthenticationAllowed());
		assertFalse(user.isExternal());
	}

	@Test
	void usersEqualOverTheirFieldsButNotTheAuthenticationType() {
		GUserData user = GUserData.create(login());
		GUserData other = GUserData.create(login());
		// Switching to LDAP makes the user external but must not affect equals or hashCode, so the
		// authentication type is left out of both.
		other.setAuthenticationType(AuthType.LDAP);
		assertTrue(other.isExternal());
		assertEquals(user, other);
		assertEquals(user.hashCode(), other.hashCode());

		other.setMail("alice@host");
		assertNotEquals(user, other);
		other.setMail(user.getMail());
		// A null department is compared in both directions, so equals must handle null on either
		// side and stay symmetric.
		other.setDepartment(null);
		assertNotEquals(user, other);
		assertNotEquals(other, user);
		other.setDepartment(user.getDepartment());
		// The authority-proxy flag takes part in equality, unlike the authentication type.
		other.setExistAuthorityProxy(true);
		assertNotEquals(user, other);
	}

	@Test
	void loginPropertiesAreReadAndRemovedByTheLoginsKey() {
		DefaultLogin login = login();
		// The full key is the property name followed by login, dbId, host, port and data store
		// name joined without separators, here "alice" + "test.keep" + "host" + "1521" +
		// "project".
		System.setProperty(LoginPropertiesUtil.PROPERTY_ROLE + "alicetest.keephost1521project", "admin");
		// The shorter key leaves out the login and the data store name, here "test.keep" + "host"
		// + "1521". The extra true argument selects it.
		System.setProperty(LoginPropertiesUtil.PROPERTY_ROLE + "test.keephost1521", "viewer");
		try {
			assertEquals("admin", LoginPropertiesUtil.getProperty(LoginPropertiesUtil.PROPERTY_ROLE, login));
			assertEquals("viewer", LoginPropertiesUtil.getProperty(LoginPropertiesUtil.PROPERTY_ROLE, login, true));
			// Removal without the flag deletes only the full key, so the shared short-key value is
			// still readable afterwards.
			LoginPropertiesUtil.removeProperty(LoginPropertiesUtil.PROPERTY_ROLE, login);
			assertNull(LoginPropertiesUtil.getProperty(LoginPropertiesUtil.PROPERTY_ROLE, login));
			assertEquals("viewer", LoginPropertiesUtil.getProperty(LoginPropertiesUtil.PROPERTY_ROLE, login, true));
		} finally {
			System.clearProperty(LoginPropertiesUtil.PROPERTY_ROLE + "alicetest.keephost1521project");
			System.clearProperty(LoginPropertiesUtil.PROPERTY_ROLE + "test.keephost1521");
		}
	}

	@Test
	void userProviderGivesTheRegisteredUserElseNull() throws Exception {
		BundleContext context = Host.context();
		// With no provider registered, the helper returns null rather than failing.
		assertNull(UserProviderHelper.getUser(context));
		ServiceRegistration<IUserProvider> registration = context.registerService(IUserProvider.class, new IUserProvider() {
			@Override
			public String getUser() {
				return "alice";
			}

			@Override
			public Set<String> getGroups() {
				return Set.of();
			}
		}, null);
		try {
			assertEquals("alice", UserProviderHelper.getUser(context));
		} finally {
			// Unregistering in finally keeps the provider from leaking into later tests that
			// expect none to be registered.
			registration.unregister();
		}
	}
}
