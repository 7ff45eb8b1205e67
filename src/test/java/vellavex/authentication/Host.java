package vellavex.authentication;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.felix.atomos.Atomos;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.BundleRevision;

/**
 * Starts the Equinox host once per test JVM, with every bundle on the class path: this bundle,
 * the test bundle and the Eclipse runtime.
 */
public final class Host {

	private static Framework _framework;

	private Host() {
	}

	/**
	 * Starts the host unless it runs already.
	 *
	 * @return the test bundle's context
	 */
	public static synchronized BundleContext context() throws BundleException {
		if (_framework == null) {
			_framework = Atomos.newAtomos().newFramework(Map.of(
					"org.osgi.framework.storage", new File("target/osgi").getAbsolutePath(),
					"org.osgi.framework.storage.clean", "onFirstInit",
					"osgi.instance.area", new File("target/workspace").getAbsolutePath(),
					"gosh.args", "--nointeractive"));
			_framework.start();
			for (Bundle bundle : _framework.getBundleContext().getBundles()) {
				if ((bundle.adapt(BundleRevision.class).getTypes() & BundleRevision.TYPE_FRAGMENT) == 0) {
					bundle.start();
				}
			}
		}
		return FrameworkUtil.getBundle(Host.class).getBundleContext();
	}

	/**
	 * Installs and starts a bundle of a folder under src/test/bundles.
	 */
	public static Bundle install(String folder) throws BundleException {
		Bundle bundle = context().installBundle(new File("src/test/bundles", folder).toURI().toString());
		bundle.start();
		return bundle;
	}

	/**
	 * Waits until the registry's listeners, which hear of a change on the registry's own thread,
	 * have made the condition true.
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean(), "the registry's change was not heard");
	}
}
