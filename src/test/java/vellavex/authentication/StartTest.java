/*
 * Checks that starting the test host leaves this bundle active under its symbolic name, with its
 * activator reachable and both of its extension points, authenticators and connectionData, present
 * in the platform extension registry.
 */
package vellavex.authentication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

class StartTest {

	@Test
	void bundleStartsWithItsActivatorAndExtensionPoints() throws Exception {
		// The host is started first because the activator and the extension registry are only
		// queried after the framework is running.
		Host.context();
		Bundle bundle = AuthenticationActivator.getDefault().getBundle();
		assertEquals("vellavex.authentication", bundle.getSymbolicName());
		assertEquals(Bundle.ACTIVE, bundle.getState());
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		assertNotNull(registry.getExtensionPoint("vellavex.authentication", "authenticators"));
		assertNotNull(registry.getExtensionPoint("vellavex.authentication", "connectionData"));
	}
}
