/*
 * Checks the value rules of DefaultLogin, DBALogin and ModelLogin. These cover signatures, port
 * parsing, typed custom data, the pseudonyms in toString, cloning and copying, validity, tiers,
 * password state, duplicate logins and trimming. databaseLogin builds a login whose text values
 * carry spaces. The dbId it is given, "test.trim" or "test.keep", decides whether those values
 * come back trimmed. Host.context() runs first, so the OSGi host is up before any login is built.
 */
package vellavex.authentication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import vi.authentication.nodsl.base.server.ILogin;
import vi.monitoring.nodsl.base.pmon.DataSensitiveAttributes;

class LoginTest {

	@BeforeAll
	static void startHost() throws Exception {
		Host.context();
	}

	/**
	 * Every text value has spaces around it, and "count" holds an Integer, so the trimming test
	 * can see which values get trimmed and that a non-text value is left as it is.
	 */
	private static DefaultLogin databaseLogin(String dbId) {
		DefaultLogin login = new DefaultLogin();
		login.setDbId(dbId);
		login.setDataStoreName("project");
		login.setHost(" host ");
		login.setPort(1521);
		login.setLogin(" alice ");
		login.setPassword(" secret ");
		login.setRoleName(" admin ");
		login.setCustomData(CustomDataConstants.SID.getKey(), " ORCL ");
		login.setCustomData("count", 3);
		return login;
	}

	@Test
	void modelFileLoginIsFileBased() {
		ILogin login = DefaultLogin.createModelFileLogin("model.db");
		login.setLogin("alice");
		assertTrue(login.isFileBased());
		assertFalse(login.isDatabaseBased());
		assertEquals("model.db", login.getModelFilePath());
		// A file-based login's signature is the user, '@' and the model file path, with no host or
		// port.
		assertEquals("alice@model.db", login.getSignature(false));
	}

	@Test
	void portAsStringAcceptsOneTo65535AndElseSetsMinusOne() {
		DefaultLogin login = new DefaultLogin();
		assertTrue(login.setPortAsString("65535"));
		assertEquals("65535", login.getPortAsString());
		// 0 and 65536 lie just outside 1..65535, "port" is not a number and null is no text. Each
		// is expected to return false, set the port to -1 and read back as "", even after a valid
		// 1521 was set.
		for (String port : new String[] { "0", "65536", "port", null }) {
			login.setPort(1521);
			assertFalse(login.setPortAsString(port), port);
			assertEquals(-1, login.getPort());
			assertEquals("", login.getPortAsString());
		}
	}

	@Test
	void typedCustomDataFallsBackToTheDefault() {
		DefaultLogin login = new DefaultLogin();
		login.setCustomData("count", 3);
		assertEquals(3, login.getCustomData("count", Integer.class, 0));
		// A stored Integer asked for as a String is expected to give the default rather than
		// convert or throw; a missing key gives the default too.
		assertEquals("none", login.getCustomData("count", String.class, "none"));
		assertEquals(0, login.getCustomData("missing", Integer.class, 0));
	}

	@Test
	void signatureHasRoleCustomDataAndProject() {
		DefaultLogin login = databaseLogin("test.trim");
		// With an empty protocol the form is user:role@host:port(sid), and "-project" is added
		// when the data-store name is asked for. The values are trimmed because "test.trim" is
		// used, and dropping the role and SID removes ":admin" and "(ORCL)".
		login.setCustomData(CustomDataConstants.PROTOCOL.getKey(), "");
		assertEquals("alice:admin@host:1521(ORCL)", login.getSignature(false));
		assertEquals("alice:admin@host:1521(ORCL)-project", login.getSignature(true));
		login.setRoleName("");
		login.removeCustomData(CustomDataConstants.SID.getKey());
		assertEquals("alice@host:1521", login.getSignature(false));
	}

	@Test
	void toStringPseudonymisesUserAndRole() {
		DefaultLogin login = new DefaultLogin();
		login.setDataStoreName("project");
		login.setHost("host");
		login.setPort(1521);
		login.setLogin("alice");
		login.setRoleName("admin");
		login.setCustomData(CustomDataConstants.PROTOCOL.getKey(), "https");
		// The text is expected to list data-store name, host, port, protocol and a placeholder for
		// the unset web app, then the user and role as pseudonyms. Each pseudonym is the attribute
		// name, '-' and the first 6 bytes of the SHA-256 of "NAME:value" as hex. So "alice"
		// becomes "USER-" plus 12 hex digits and never appears in plain text.
		String text = login.toString();
		assertEquals("project,host,1521,https,<webApp NOT SPECIFIED>,"
				+ DataSensitiveAttributes.USER.applyPseudonymization("alice").get() + ","
				+ DataSensitiveAttributes.ROLE_NAME.applyPseudonymization("admin").get(), text);
		assertFalse(text.contains("alice") || text.contains("admin"), text);

		// applyPseudonymization gives empty for null, and toString is expected to show
		// "<Username>" and "<Rolename>" instead.
		login.setLogin(null);
		login.setRoleName(null);
		assertTrue(login.toString().endsWith(",<Username>,<Rolename>"), login.toString());
	}

	@Test
	void cloneAndCopyConstructorKeepCustomDataApart() {
		DefaultLogin login = databaseLogin(null);
		login.setLastActiveScopeUuid("last");
		login.setSelectedScopeUuid("selected");
		login.setAllowDuplicateLogin(true);

		// Changing "count" on the clone, and removing it from the copy, must leave the original at
		// 3, so neither shares its custom-data map. The copy constructor also keeps the scopes and
		// the duplicate flag, and the selected scope is read back through getScopeUuid.
		DefaultLogin clone = login.clone();
		clone.setCustomData("count", 4);
		assertEquals(3, login.getCustomData("count"));

		DefaultLogin copy = new DefaultLogin(login);
		copy.removeCustomData("count");
		assertEquals(3, login.getCustomData("count"));
		assertEquals(login.getSignature(true), copy.getSignature(true));
		assertEquals("last", copy.getLastActiveScopeUuid());
		assertEquals("selected", copy.getScopeUuid());
		assertTrue(copy.allowDuplicateLogin());

		// ModelLogin.clone is expected to give a new object that keeps the description.
		ModelLogin model = new ModelLogin();
		model.setDescription("description");
		ModelLogin modelClone = model.clone();
		assertNotSame(model, modelClone);
		assertEquals("description", modelClone.getDescription());
	}

	@Test
	void copyDatasTakesTheDataOfItsOwnKindOnly() {
		DefaultLogin source = databaseLogin(null);
		source.setLastActiveScopeUuid("last");
		source.setAllowDuplicateLogin(true);
		DBALogin target = new DBALogin();
		target.setConnectAsSYSDBA(true);
		// From a plain DefaultLogin, copyDatas is expected to take the shared login data, with the
		// password untrimmed, and keep the target's own SYSDBA flag. From another DBALogin it also
		// takes that flag, which is false here.
		target.copyDatas(source);
		assertEquals(source.getSignature(true), target.getSignature(true));
		assertEquals(" secret ", target.getPassword());
		assertEquals("last", target.getLastActiveScopeUuid());
		assertTrue(target.allowDuplicateLogin());
		assertTrue(target.isConnectAsSYSDBA());

		target.copyDatas(new DBALogin());
		assertFalse(target.isConnectAsSYSDBA());

		ModelLogin model = new ModelLogin();
		model.setDescription("description");
		model.setOpenProject(false);
		ModelLogin modelTarget = new ModelLogin();
		// ModelLogin's own data, the description and the open-project flag, carry over between two
		// ModelLogins.
		modelTarget.copyDatas(model);
		assertEquals("description", modelTarget.getDescription());
		assertFalse(modelTarget.needOpenProject());
	}

	@Test
	void validTiersAndPasswordState() {
		DefaultLogin login = new DefaultLogin();
		// A new login is expected to be valid; a null data-store name makes it invalid, and so
		// does a null user.
		assertTrue(login.isValid());
		login.setDataStoreName(null);
		assertFalse(login.isValid());
		login.setDataStoreName("");
		login.setLogin(null);
		assertFalse(login.isValid());

		// With no dbId the login is neither tier. The three-tier id sets is3Tier but not is2Tier.
		assertFalse(login.is2Tier() || login.is3Tier());
		login.setDbId(ILogin.DB_ID_TWO_TIER);
		assertTrue(login.is2Tier());
		login.setDbId(ILogin.DB_ID_THREE_TIER);
		assertTrue(login.is3Tier() && !login.is2Tier());

		// Either a non-empty encrypted password or a plain password is expected to make
		// isPasswordSet true.
		assertFalse(login.isPasswordSet());
		login.setEncryptedPassword("encrypted");
		assertTrue(login.isPasswordSet());
		login.setEncryptedPassword("");
		login.setPassword("secret");
		assertTrue(login.isPasswordSet());
	}

	@Test
	void duplicateLoginsFollowTheFlagOrTheSystemProperty() {
		DefaultLogin login = new DefaultLogin();
		assertFalse(login.allowDuplicateLogin());
		// The system property "allowDuplicateLogin"="true" is expected to allow duplicates even
		// when the login's own flag is false. The finally clears the property so later tests see
		// the default.
		System.setProperty("allowDuplicateLogin", "true");
		try {
			assertTrue(login.allowDuplicateLogin());
		} finally {
			System.clearProperty("allowDuplicateLogin");
		}
		login.setAllowDuplicateLogin(true);
		assertTrue(login.allowDuplicateLogin());
	}

	@Test
	void valuesAreTrimmedWhereTheirConnectionDataSaysSo() {
		// The same spaced values come back trimmed under "test.trim" and untouched under
		// "test.keep", password and SID included. The Integer "count" is returned unchanged.
		DefaultLogin trimmed = databaseLogin("test.trim");
		assertEquals("host", trimmed.getHost());
		assertEquals("alice", trimmed.getLogin());
		assertEquals("secret", trimmed.getPassword());
		assertEquals("admin", trimmed.getRoleName());
		assertEquals("ORCL", trimmed.getCustomData(CustomDataConstants.SID.getKey()));
		assertEquals(3, trimmed.getCustomData("count"));

		DefaultLogin kept = databaseLogin("test.keep");
		assertEquals(" host ", kept.getHost());
		assertEquals(" alice ", kept.getLogin());
		assertEquals(" secret ", kept.getPassword());
		assertEquals(" admin ", kept.getRoleName());
		assertEquals(" ORCL ", kept.getCustomData(CustomDataConstants.SID.getKey()));
	}
}
