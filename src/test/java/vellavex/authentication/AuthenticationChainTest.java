/*
 * Checks AuthenticationChain inside a running OSGi host, with two chains built at different
 * moments. _emptyChain is built before any authenticator exists, and _chain after the
 * "authenticators" bundle is installed and an IAuthenticator service is registered. Each check
 * passes authenticator ids under IAuthenticator.AUTHENTICATORS and reads the child statuses'
 * messages. FixedStatusAuthenticator sets each message to the authenticator's id, so the list
 * shows which authenticators answered and in what order. The static fields are shared by every
 * test, so what one test sets on _chain stays for the tests that run after it.
 */
package vellavex.authentication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceRegistration;

import vi.authentication.nodsl.base.server.IAuthenticator;
import vi.authentication.nodsl.base.server.ILogin;

class AuthenticationChainTest {

	private static AuthenticationChain _emptyChain;
	private static AuthenticationChain _chain;
	private static Bundle _authenticators;
	private static ServiceRegistration<IAuthenticator> _service;

	@BeforeAll
	static void assembleChains() throws Exception {
		Host.context();
		_emptyChain = new AuthenticationChain();
		_authenticators = Host.install("authenticators");
		// The service carries the property authenticator=shadowed, and
		// chainTakesServicesAndExtensionsAndAServiceWins expects the id "shadowed" to resolve to
		// this service. Its status has the message "service" and severity WARNING.
		_service = Host.context().registerService(IAuthenticator.class, new FixedStatusAuthenticator("service", IStatus.WARNING),
				new Hashtable<>(Map.of("authenticator", "shadowed")));
		_chain = new AuthenticationChain();
	}

	@AfterAll
	static void removeAuthenticators() throws Exception {
		// The service and bundle are removed, but the host keeps running, since Host never stops
		// it.
		_service.unregister();
		_authenticators.uninstall();
	}

	/**
	 * Runs _chain with the ids as one list and no progress monitor; the test expects the results
	 * in the order of the ids.
	 */
	private static IStatus authenticate(ILogin login, String... ids) {
		return _chain.authenticate(login, Map.of(IAuthenticator.AUTHENTICATORS, List.of(ids)), null);
	}

	/**
	 * Reads only the direct children; a plain status that is not a multi-status has none and gives
	 * an empty list.
	 */
	private static List<String> messages(IStatus status) {
		return Arrays.stream(status.getChildren()).map(IStatus::getMessage).collect(Collectors.toList());
	}

	@Test
	void chainTakesServicesAndExtensionsAndAServiceWins() {
		// Two children are expected, with the service answering for "shadowed". The overall
		// WARNING comes from the service's fixed status.
		IStatus status = authenticate(new DefaultLogin(), "shadowed", "ok");
		assertEquals(List.of("service", "ok"), messages(status));
		assertEquals(IStatus.WARNING, status.getSeverity());
	}

	@Test
	void serverBasedAuthenticationGathersResultsInOrder() {
		// Four ids are expected to give three children. "serverOnly" adds no result, and "missing"
		// names no authenticator but yields a message that names it. The chain carries on past
		// "failing" to "ok".
		IStatus status = authenticate(new DefaultLogin(), "failing", "serverOnly", "missing", "ok");
		assertEquals(IStatus.ERROR, status.getSeverity());
		List<String> messages = messages(status);
		assertEquals(3, messages.size());
		assertEquals("failing", messages.get(0));
		assertTrue(messages.get(1).contains("missing"), messages.get(1));
		// Messages.getString wraps an unknown key in '!', so this assertion shows the text really
		// exists in messages.properties.
		assertFalse(messages.get(1).startsWith("!"));
		assertEquals("ok", messages.get(2));
	}

	@Test
	void failingRequisiteEndsTheChainWithItsOwnStatus() {
		// A requisite failure is expected to become the whole result: its own status, not a
		// multi-status, with nothing from "ok" or "failing".
		IStatus status = authenticate(new DefaultLogin(), "ok", "requisite", "failing");
		assertFalse(status.isMultiStatus());
		assertEquals("requisite", status.getMessage());
	}

	@Test
	void emptyChainFails() {
		// Even a known id fails here, because _emptyChain found no authenticators when it was
		// built. The result is an ERROR with the noAuthenticators text.
		IStatus status = _emptyChain.authenticate(new DefaultLogin(), Map.of(IAuthenticator.AUTHENTICATORS, List.of("ok")), null);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(Messages.getString("AuthenticationChain.noAuthenticators"), status.getMessage());
		assertFalse(status.getMessage().startsWith("!"));
	}

	@Test
	void fileBasedLoginUsesTheAuthorityAloneAndItsNonRequisiteFailureStands() {
		// A model-file login is expected to ignore the requested ids and run only
		// "vellavex.authority". That authenticator's failure stays the result even though it is
		// not requisite.
		IStatus status = authenticate(DefaultLogin.createModelFileLogin("model.db"), "ok");
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals("vellavex.authority", status.getMessage());
	}

	@Test
	void validateGathersTheRequiredAuthenticators() {
		// validate works from the required set rather than an AUTHENTICATORS list. A Set has no
		// order, so the messages are compared as a set, and the requirement stays on the shared
		// _chain.
		_chain.setRequiredAuthenticators(Set.of("ok", "failing"));
		IStatus status = _chain.validate(new DefaultLogin());
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(Set.of("ok", "failing"), Set.copyOf(messages(status)));
	}

	@Test
	void profileLinesPrintWhenTurnedOn() {
		// System.out is captured and restored in finally, so a failing call cannot leave later
		// output captured. The "Finished: " and "Total: " lines appear only when profiling is on,
		// and Profile reads that switch once from the system properties.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			authenticate(new DefaultLogin(), "ok");
		} finally {
			System.setOut(out);
		}
		// The chain's timing line is expected to name the class of the authenticator that ran.
		assertTrue(printed.toString().contains("Finished: " + FixedStatusAuthenticator.class.getName()), printed.toString());
		assertTrue(printed.toString().contains("Total: "), printed.toString());
	}
}
