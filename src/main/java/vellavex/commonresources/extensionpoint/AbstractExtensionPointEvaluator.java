package vellavex.commonresources.extensionpoint;

import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IRegistryEventListener;
import org.eclipse.core.runtime.Platform;

/**
 * Hands the extensions of one extension point to {@link #registerExtension(IExtension)}, and
 * follows the registry's later changes: added extensions go to
 * {@link #registerExtension(IExtension)}, removed ones to {@link #releaseExtension(IExtension)}.
 */
public abstract class AbstractExtensionPointEvaluator implements IRegistryEventListener {

	/**
	 * Evaluates the extensions of an extension point and listens to its later changes.
	 *
	 * @param namespace the namespace of the extension point, its bundle's symbolic name
	 * @param extensionPointId the simple id of the extension point
	 */
	protected void initialEvaluateExtensionPoint(String namespace, String extensionPointId) {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		registry.addListener(this, namespace + '.' + extensionPointId);
		added(registry.getExtensionPoint(namespace, extensionPointId).getExtensions());
	}

	/**
	 * Reads an extension of the extension point.
	 *
	 * @param extension the extension
	 */
	public abstract void registerExtension(IExtension extension);

	/**
	 * Releases what was read from an extension that was removed.
	 *
	 * @param extension the extension
	 */
	public abstract void releaseExtension(IExtension extension);

	@Override
	public void added(IExtension[] extensions) {
		for (IExtension extension : extensions) {
			registerExtension(extension);
		}
	}

	@Override
	public void removed(IExtension[] extensions) {
		for (IExtension extension : extensions) {
			releaseExtension(extension);
		}
	}

	@Override
	public void added(IExtensionPoint[] extensionPoints) {
		// only the extensions are followed
	}

	@Override
	public void removed(IExtensionPoint[] extensionPoints) {
		// only the extensions are followed
	}
}
