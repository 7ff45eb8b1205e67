/*
 * Holds a mutable login name and role name pair as an IPrincipal. The getters return exactly what
 * was last stored, with no trimming or checks.
 */
package vellavex.authentication;

import vi.authentication.nodsl.base.server.IPrincipal;

public class DefaultPrincipal implements IPrincipal
{
   private String _loginName;
   private String _roleName;
   
   /**
    * Either argument may be null.
    */
   public DefaultPrincipal(String loginName, String roleName)
   {
      _loginName = loginName;
      _roleName = roleName;
   }
   
   @Override
   public String getLogin()
   {
      return _loginName;
   }

   @Override
   public String getRoleName()
   {
      return _roleName;
   }

   public void setLogin(String login)
   {
      _loginName = login;
   }

   public void setRoleName(String roleName)
   {
      _roleName = roleName;
   }   
   
}
