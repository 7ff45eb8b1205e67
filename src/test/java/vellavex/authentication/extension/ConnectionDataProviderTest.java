/*
 * Tests how connectionData extension contributions become typed ConnectionData entries looked up
 * by database id. The test.types contribution is read into seven entries in contribution order,
 * each with its value type, default, flags, group, order number, validator and enum choices.
 * Unparsable numeric defaults fall back to -1. Another test installs and then uninstalls a bundle
 * at runtime and waits until the provider reflects each change. It expects a fresh provider
 * instance after removal. Sorting is checked on entries built directly, with no contribution
 * involved.
 */
package vellavex.authentication.extension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

import vellavex.authentication.Host;
import vellavex.authentication.extension.ConnectionData.GROUP_ASSIGNMENT;
import vellavex.utilities.Pair;

class ConnectionDataProviderTest {

	@BeforeAll
	static void startHost() throws Exception {
		Host.context();
	}

	/**
	 * An unknown id makes the lookup throw IllegalArgumentException, so that exception is treated
	 * as the id being absent.
	 */
	private static boolean isKnown(String dbId) {
		try {
			ConnectionDataProvider.getInstance().getConnectionDatasByDatabaseId(dbId);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Test
	void contributionsBecomeTypedConnectionData() {
		ConnectionData<?>[] datas = ConnectionDataProvider.getInstance().getConnectionDatasByDatabaseId("test.types");
		// Entries keep contribution order, so each index below refers to a fixed element of the
		// test.types contribution.
		assertEquals(7, datas.length);

		ConnectionData<?> name = datas[0];
		assertEquals("name", name.getKey());
		assertEquals(String.class, name.getValueType());
		assertEquals("db", name.getDefaultValue());
		assertEquals("Name", name.getDisplayName());
		assertTrue(name.isHidden() && name.isTrim() && name.isOptional());
		assertEquals(GROUP_ASSIGNMENT.USER_SPECIFIC, name.getGroupAssignment());
		// Order number 2 is taken from the contribution. The port entry below has no order number
		// set, so it reads 0.
		assertEquals(2, name.getOrderNumber());
		assertInstanceOf(SampleValidator.class, name.getValidator());
		assertFalse(name.isEnum());

		ConnectionData<?> port = datas[1];
		assertEquals(Integer.class, port.getValueType());
		assertEquals(1521, port.getDefaultValue());
		assertFalse(port.isHidden() || port.isTrim() || port.isOptional());
		assertEquals(GROUP_ASSIGNMENT.DATABASE_SPECIFIC, port.getGroupAssignment());
		assertEquals(0, port.getOrderNumber());
		// An entry that names no validator yields null, while the name entry gets an instance of
		// the validator class it names.
		assertNull(port.getValidator());

		assertEquals(2.5, datas[3].getDefaultValue());
		assertEquals(Double.class, datas[3].getValueType());
		assertEquals(Boolean.TRUE, datas[5].getDefaultValue());

		ConnectionData<?> protocol = datas[6];
		assertTrue(protocol.isEnum());
		assertEquals("https", protocol.getDefaultValue());
		List<?> choices = protocol.getEnumElements();
		assertEquals(2, choices.size());
		// Each enum choice is a pair of stored value and display label, so "http" is the key and
		// "Plain" is the label.
		Pair<?, ?> http = (Pair<?, ?>) choices.get(0);
		assertEquals("http", http.getKey());
		assertEquals("Plain", http.getValue());
	}

	@Test
	void badNumbersBecomeMinusOne() {
		ConnectionData<?>[] datas = ConnectionDataProvider.getInstance().getConnectionDatasByDatabaseId("test.types");
		// Entries 2 and 4 have defaults that don't parse as Integer or Double, so they become -1
		// and -1.0 instead of failing the whole contribution.
		assertEquals(-1, datas[2].getDefaultValue());
		assertEquals(-1d, datas[4].getDefaultValue());
	}

	@Test
	void unknownDatabaseIdThrows() {
		assertThrows(IllegalArgumentException.class,
				() -> ConnectionDataProvider.getInstance().getConnectionDatasByDatabaseId("no.such.db"));
	}

	@Test
	void removedContributionIsDroppedAndTheNextInstanceRebuilds() throws Exception {
		// An instance is built before the extra bundle is installed, so the contribution has to
		// arrive after a provider already exists.
		ConnectionDataProvider.getInstance();
		Bundle bundle = Host.install("connectionData");
		// Picking up the new contribution is asynchronous, so the test polls until test.runtime
		// resolves.
		Host.await(() -> isKnown("test.runtime"));
		ConnectionDataProvider before = ConnectionDataProvider.getInstance();

		bundle.uninstall();
		// After uninstalling, the test waits until getInstance returns a different object, since
		// the provider is replaced rather than updated in place.
		Host.await(() -> ConnectionDataProvider.getInstance() != before);
		assertNotSame(before, ConnectionDataProvider.getInstance());
		assertFalse(isKnown("test.runtime"));
		// The rebuilt provider drops only the removed bundle's id and still serves the ids from
		// the test bundle.
		assertTrue(isKnown("test.types"));
	}

	@Test
	void connectionDataIsOrderedByGroupThenOrderNumber() {
		ConnectionData<String> user1 = data(GROUP_ASSIGNMENT.USER_SPECIFIC, 1);
		ConnectionData<String> database9 = data(GROUP_ASSIGNMENT.DATABASE_SPECIFIC, 9);
		ConnectionData<String> database3 = data(GROUP_ASSIGNMENT.DATABASE_SPECIFIC, 3);
		ConnectionData<String> none5 = data(null, 5);
		List<ConnectionData<String>> datas = new ArrayList<>(List.of(user1, database9, database3, none5));
		Collections.sort(datas);
		// Entries with a null group sort first, then DATABASE_SPECIFIC before USER_SPECIFIC, then
		// by ascending order number within a group, so 3 comes before 9.
		assertEquals(List.of(none5, database3, database9, user1), datas);
	}

	private static ConnectionData<String> data(GROUP_ASSIGNMENT group, int orderNumber) {
		// The value type is given to the constructor, and the group and order number set here are
		// the only fields the ordering uses.
		ConnectionData<String> data = new ConnectionData<>(String.class);
		data.setGroupAssignment(group);
		data.setOrderNumber(orderNumber);
		return data;
	}
}
