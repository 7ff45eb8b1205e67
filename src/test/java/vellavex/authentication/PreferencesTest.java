/*
 * Stores logins into the instance-scope node vellavex.authentication.tests, each test under its
 * own key prefix, and loads them back into new objects. _node is read directly to see which keys
 * were written. The prefixes keep the tests apart, since all of them share one node. The password
 * checks rely on the "vellavex" logger used by Log and on the Base64 format of GEncryptionSupport.
 */
package vellavex.authentication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PreferencesTest {

	private static final String NODE = "vellavex.authentication.tests";

	private static IEclipsePreferences _node;

	@BeforeAll
	static void startHost() throws Exception {
		Host.context();
		// The node is fetched only after Host.context() has started the host that serves the
		// preferences.
		_node = InstanceScope.INSTANCE.getNode(NODE);
	}

	@Test
	void defaultLoginIsStoredAndLoaded() {
		DefaultLogin login = new DefaultLogin();
		login.setDbId("test.keep");
		login.setHost("host");
		login.setPort(1521);
		login.setLogin("alice");
		login.setRoleName("admin");
		login.setDataStoreName("project");
		login.setModelFilePath("model.db");
		login.setCustomData("sid", "ORCL");
		login.setCustomData("count", 3);
		// Custom data come back as strings, so the Integer 3 loads as "3". After loading,
		// isPasswordSaved is expected to be true and the type to be 1, though neither a password
		// nor a type was set.
		login.storeToPreferences(NODE, "default.");

		DefaultLogin loaded = new DefaultLogin();
		loaded.loadFromPreferences(NODE, "default.");
		assertEquals("test.keep", loaded.getDbId());
		assertEquals("alice:admin@host:1521(ORCL)-project", loaded.getSignature(true));
		assertTrue(loaded.isPasswordSaved());
		assertEquals(1, loaded.getType());
		assertEquals("model.db", loaded.getModelFilePath());
		assertEquals(Map.of("sid", "ORCL", "count", "3"), loaded.getCustomData());
	}

	@Test
	void dbaLoginKeepsItsSysdbaFlag() {
		DBALogin login = new DBALogin();
		login.setConnectAsSYSDBA(true);
		login.storeToPreferences(NODE, "dba.");
		// A DBALogin writes its flag under the prefix plus "sysdba"; loading it is expected to add
		// no custom data.
		assertTrue(_node.getBoolean("dba.sysdba", false));

		DBALogin loaded = new DBALogin();
		loaded.loadFromPreferences(NODE, "dba.");
		assertTrue(loaded.isConnectAsSYSDBA());
		assertTrue(loaded.getCustomData().isEmpty());
	}

	@Test
	void modelLoginKeepsItsDescriptionAndDefaultsWhatWasNeverStored() {
		ModelLogin login = new ModelLogin();
		login.setType(0);
		login.setDescription("description");
		login.storeToPreferences(NODE, "model.");

		ModelLogin loaded = new ModelLogin();
		loaded.loadFromPreferences(NODE, "model.");
		assertEquals("description", loaded.getDescription());
		assertEquals(0, loaded.getType());

		// Loading the same object from a prefix never written is expected to reset the fields to
		// defaults, type -1 and null path and description, not keep the earlier load.
		loaded.loadFromPreferences(NODE, "never.");
		assertEquals(-1, loaded.getType());
		assertNull(loaded.getModelFilePath());
		assertNull(loaded.getDescription());
	}

	@Test
	void noPasswordIsWrittenWithoutALicence() {
		List<LogRecord> records = new ArrayList<>();
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord logRecord) {
				records.add(logRecord);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		// The handler sits on the same "vellavex" logger that Log writes to. It is removed in
		// finally, so it records nothing from other tests.
		Logger.getLogger("vellavex").addHandler(handler);
		try {
			DefaultLogin login = new DefaultLogin();
			login.setPassword("secret");
			login.setEncryptedPassword("encrypted");
			login.storeToPreferences(NODE, "unlicensed.");
		} finally {
			Logger.getLogger("vellavex").removeHandler(handler);
		}
		assertNull(_node.get("unlicensed.password", null));
		assertNull(_node.get("unlicensed.passwordEncrypted", null));
		assertEquals(1, records.size());
		assertTrue(records.get(0).getThrown().getMessage().contains("ILicenseInitialized"), records.get(0).getMessage());
	}

	@Test
	void passwordKeysAreEmptiedWhenThePasswordIsNotSaved() {
		// Stale values are planted first. With the password not saved, storing is expected to
		// overwrite both keys with "" rather than leave them.
		_node.put("unsaved.password", "old");
		_node.put("unsaved.passwordEncrypted", "old");
		DefaultLogin login = new DefaultLogin();
		login.setPassword("secret");
		login.setPasswordSaved(false);
		login.storeToPreferences(NODE, "unsaved.");
		assertEquals("", _node.get("unsaved.password", null));
		assertEquals("", _node.get("unsaved.passwordEncrypted", null));

		DefaultLogin loaded = new DefaultLogin();
		loaded.loadFromPreferences(NODE, "unsaved.");
		assertFalse(loaded.isPasswordSaved());
		assertFalse(loaded.isPasswordSet());

		_node.put("unsaved.password", "old");
		// The copy keeps passwordSaved false, so it empties the planted key again.
		new DefaultLogin(login).storeToPreferences(NODE, "unsaved.");
		assertEquals("", _node.get("unsaved.password", null));
	}

	@Test
	void storedEncryptedPasswordIsDecryptedOnLoad() {
		// Written directly in GEncryptionSupport's format: Base64 of 12 random IV bytes followed
		// by the AES/GCM ciphertext and tag. Loading is expected to decrypt it back to "secret".
		_node.put("encrypted.password", GEncryptionSupport.encryptPassword("secret"));
		DefaultLogin loaded = new DefaultLogin();
		loaded.loadFromPreferences(NODE, "encrypted.");
		assertEquals("secret", loaded.getPassword());
	}
}
