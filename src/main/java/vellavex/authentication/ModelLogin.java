/*
 * Extends DefaultLogin with a description and a flag, true by default, saying whether a project
 * must be opened. It carries both through preference storage and copying. Each override calls the
 * inherited version first and then handles the extra data.
 */
package vellavex.authentication;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

import vi.authentication.nodsl.base.server.ILogin;

/**
 * Logininformation for application specific connections to e-g projects.
 *
 */
public class ModelLogin extends DefaultLogin {

	/** The Description. */
	private String _description;

	/** The _open project. */
	private boolean _openProject = true;

	/**
	 * Need open project.
	 *
	 * @return true, if successful
	 */
	public boolean needOpenProject() {
		return _openProject;
	}

	/**
	 * Sets the open project.
	 *
	 * @param openProject the new open project
	 */
	public void setOpenProject(boolean openProject) {
		this._openProject = openProject;
	}

	@Override
	public ModelLogin clone() {
		// The cast succeeds only if the inherited clone yields an object of this runtime class.
		return (ModelLogin) super.clone();
	}

	@Override
	public void storeToPreferences(String pluginID, String prefPrefix) {
		super.storeToPreferences(pluginID, prefPrefix);
		IEclipsePreferences preferences = new InstanceScope().getNode(pluginID);
		// A null description is written as "" because Eclipse preferences reject null values, so
		// it reads back as "" rather than null.
		preferences.put(prefPrefix + LoginDataConstants.DESCRIPTION, getDescription() == null ? "" : getDescription());
	}

	@Override
	public void loadFromPreferences(String pluginID, String prefPrefix) {
		super.loadFromPreferences(pluginID, prefPrefix);
		IEclipsePreferences preferences = new InstanceScope().getNode(pluginID);
		// When their keys are missing, the type defaults to -1 and the path and description to
		// null. The open-project flag is not read and keeps its current value.
		setType(preferences.getInt(prefPrefix + LoginDataConstants.TYPE, -1));
		setModelFilePath(preferences.get(prefPrefix + LoginDataConstants.PROJECT_PATH, null));
		setDescription(preferences.get(prefPrefix + LoginDataConstants.DESCRIPTION, null));
	}

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * Sets the description.
	 *
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this._description = description;
	}

	@Override
	public void copyDatas(ILogin login) {
		super.copyDatas(login);

		// When the source is not a ModelLogin, this object keeps its own description and
		// open-project flag.
		if (login instanceof ModelLogin) {
			_description = ((ModelLogin) login).getDescription();
			_openProject = ((ModelLogin) login).needOpenProject();
		}
	}
}
