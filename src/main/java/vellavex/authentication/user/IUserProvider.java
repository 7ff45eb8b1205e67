/*
 * Declares a contract that supplies a current user name and that user's set of group names.
 */
package vellavex.authentication.user;

import java.util.Set;

public interface IUserProvider {
	public String getUser();
	public Set<String> getGroups();
}
