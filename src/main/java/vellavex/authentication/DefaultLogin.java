/*
 * Holds the settings for one login, either to a database server or to a model file, and implements
 * ILogin over them. The getters for host, user, password, role and string custom data go through
 * getValueTrim, which looks up connection data registered for the current database id to decide
 * whether to trim. storeToPreferences and loadFromPreferences write and read the same settings in
 * Eclipse instance-scope preferences under a key prefix the caller gives. Custom data keys are
 * saved as a semicolon-joined list so that loading can find them again. The copy constructor,
 * copyDatas and clone each build a fresh custom-data map, so a copy never shares map changes with
 * its source.
 */
package vellavex.authentication;

import vellavex.authentication.extension.ConnectionData;
import vellavex.authentication.extension.ConnectionDataProvider;
import vellavex.log.Log;
import vellavex.utilities.service.IShortTermedServiceUse;
import vellavex.utilities.service.MandatoryOSGiServiceUse;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

import vi.authentication.nodsl.base.server.DBAuthorityModelCheckStrategy;
import vi.authentication.nodsl.base.server.ILogin;
import vi.monitoring.nodsl.base.pmon.DataSensitiveAttributes;
import vi.utilities.license.ILicense;
import vi.utilities.license.ILicenseInitialized;

public class DefaultLogin implements ILogin
{
   /**
    * The default type is a server-based one (=database server based).
    */
   private int _type = LoginDataConstants.DBBASED;

   /**
    * The default path to the model file is an empty one.
    */
   private String _modelFilePath = "";

   /**
    * These start as empty strings rather than null, so a new instance passes isValid and the
    * signature never contains the text "null" for them.
    */
   private String _dataStoreName = "";
   private String _host = "";
   private String _login = "";
   private String _password = "";
   
   /**
    * Defaults to true, so storeToPreferences writes the encrypted password unless the caller turns
    * this off.
    */
   private boolean _savePassword = true;
   
   /**
    * A value of -1 marks text that setPortAsString rejected, and getPortAsString shows it as "".
    * The default 0 is shown as "0".
    */
   private int _port;
   private String _servletHost;
   private int _servletPort;
   private String _dbId;
   private boolean _offline = false;
   /**
    * Extra connection values by key. getCustomData(key) trims String values by the rules for that
    * key. Only keys listed in CustomDataConstants appear in the signature.
    */
   private Map<String,Object> _customData;
   /**
    * Kept apart from _password. isPasswordSet counts a non-empty value in either field.
    */
   private String _encryptedPassword;
   
   private String _roleName = "";

   /**
    * allowDuplicateLogin also ORs in a JVM system property, so this field alone can't turn
    * duplicate logins off.
    */
   private boolean _allowDuplicateLogin = false;

   private DBAuthorityModelCheckStrategy _authCheckStrategy = DBAuthorityModelCheckStrategy.FULL_CHECK;
   
   /**
    * The UUID of the last active scope.
    */
   protected String _lastActiveScopeUuid = "";

   /**
    * The UUID of the scope that the user wants to log in. May be the same as `_lastActiveScopeUuid`.
    */
   protected String _selectedScopeUuid = "";

   public DefaultLogin()
   {
      _customData = new HashMap<>();
   }
   
   /**
    * Reads through the source's getters, so when the source is a DefaultLogin, host, user,
    * password and role come in already trimmed under its database id. A null custom-data map
    * becomes an empty one.
    */
   public DefaultLogin(ILogin login)
   {
      _dataStoreName = login.getDataStoreName();
      _dbId = login.getDbId();
      _encryptedPassword = login.getEncryptedPassword();
      _host = login.getHost();
      _login = login.getLogin();
      _servletHost = login.getServletHost();
      _servletPort = login.getServletPort();           
      _password = login.getPassword();
      _savePassword = login.isPasswordSaved();
      _allowDuplicateLogin = login.allowDuplicateLogin();
      _port = login.getPort();
      _roleName = login.getRoleName();
      _authCheckStrategy = login.getAuthorityCheckStrategy();
      _customData =  login.getCustomData() == null ? new HashMap<>() : new HashMap<>(login.getCustomData());
      _offline = login.isDbOffline();
      _type = login.getType();
      _modelFilePath = login.getModelFilePath();
      _lastActiveScopeUuid = login.getLastActiveScopeUuid();
      _selectedScopeUuid = login.getScopeUuid();
   }
   
   /**
    * Creates a new `ILogin` instance using a file-based model.
    *
    * <p>
    * The type of the returned object is already fixed.
    * </p>
    *
    * @param fileName the file name of the model file.
    * @return the instance; the call will never return `null`.
    */
   public static ILogin createModelFileLogin(String fileName)
   {
      // The type is set after construction, overriding the default DBBASED.
      ILogin result = new DefaultLogin();
      result.setType(LoginDataConstants.FILEBASED);
      result.setModelFilePath(fileName);
      return result;
   }

   @Override
   public String getDataStoreName()
   {
      return _dataStoreName;
   }

   @Override
   public String getHost() 
   {
      // Trimmed only if the connection data for the current database id marks the key "host" for
      // trimming.
      return getValueTrim("host", _host);
   }

   @Override
   public String getLogin()
   {
      return getValueTrim("user", _login);
   }

   @Override
   public String getPassword()
   {
      return getValueTrim("password", _password);
   }

   @Override
   public int getPort()
   {
      return _port;
   }

   @Override
   public String getServletHost()
   {
      return _servletHost;
   }

   @Override
   public int getServletPort()
   {
      return _servletPort;
   }
   
   public String getPortAsString()
   {      
      // For example, 8080 gives "8080" and -1 gives "".
      return _port < 0 ? "" : Integer.toString(_port);
   }   
   
   public void setDataStoreName(String dataStoreName)
   {
      _dataStoreName = dataStoreName;
   }

   public void setHost(String host)
   {
      _host = host;
   }

   public void setLogin(String login)
   {
      _login = login;
   }

   public final void setPassword(String password)
   {
      _password = password;
   }

   public void setPort(int port)
   {
      _port = port;
   }

   public void setServletHost(String servletHost)
   {
      _servletHost = servletHost;
   }

   public void setServletPort(int servletPort)
   {
      _servletPort = servletPort;
   }
   
   /**
    * Accepts only 1 through 65535. For example, "443" stores 443 and returns true, while null,
    * "0", "70000" and "abc" all store -1 and return false.
    */
   public boolean setPortAsString(String portAsString)
   {      
      try 
      {
         if(portAsString !=null)
         {
            int port = Integer.parseInt(portAsString);
            if(port > 0 && port < 65536) 
            {
               _port = port;
               return true;
            }
         }
      }
      catch (NumberFormatException ignore) 
      {
         //We will set port to -1 to indicate that it was invalid.               
      }
      _port = -1;
      return false;
   }

   public boolean isPasswordSet()
   {
      // True if either the plain or the encrypted password is non-null and non-empty.
      return (_password != null && ! _password.isEmpty()) || (_encryptedPassword != null && ! _encryptedPassword.isEmpty());
   }

   @Override
   public DefaultLogin clone()
   {
      try
      {
         // Object.clone copies every field by reference. Only the custom-data map is then
         // replaced, so changes to it on the clone don't reach this instance.
         DefaultLogin result = (DefaultLogin)super.clone();
         result._customData = new HashMap<>(_customData);
         return result;
      }
      catch (CloneNotSupportedException e)
      {
         // The exception is logged and the method falls through to return null.
         Log.logException("unexpected exception while using standard clone-mechanism", e );
      }
      return null;
   }

   @Override
   public String getDbId()
   {
      return _dbId;
   }    

   public void reset()
   {
      //nothing to do
   }

   public final void setDbId(String dbId)
   {
      _dbId = dbId;
   }

   public Collection<String> getCustomDataKeys()
   {
      if(_customData == null) 
      {
         return Collections.emptyList();
      }
      // A read-only live view, so keys added to the map later show up in it.
      return Collections.unmodifiableCollection(_customData.keySet());
   }
   
   @Override
   public Map<String, Object> getCustomData()
   {     
      // Values come back untrimmed, unlike getCustomData(key).
      return Collections.unmodifiableMap(_customData);
   }

   public Object getCustomData(String key)
   {
      if(_customData == null) 
      {
         return null;
      }      
      Object customData = _customData.get(key);      
      // Only String values are trimmed, using the custom-data key as the connection-data key.
      if(customData instanceof String) { //Apply the configured trimming to String objects
         return getValueTrim(key, customData.toString());  
      }      
      return customData;
   }
   
   /**
    * Returns defaultValue when the key is absent, the value is null, or the value is not of
    * returnType. For example, the stored String "5" asked for as Integer.class yields
    * defaultValue. No trimming is applied.
    */
   public <T> T getCustomData(String key, Class<T> returnType, T defaultValue)
   {
      if(_customData != null)
      {
         Object customData = _customData.get(key);
         
         if(customData != null)
         {
            if(returnType.isInstance(customData))
            {
               return returnType.cast(customData);
            }
         }
      }
      
      return defaultValue;
   }
   
   public void setCustomData(String key, Object value)
   {
      if(_customData == null) 
      {
         // The map is created again on demand, so this setter works even when the map is null.
         _customData = new HashMap<>();
      }      
      _customData.put(key, value);      
   }
   
   public void removeCustomData(String key)
   {
      if(_customData == null) 
      {
         return;
      }      
      _customData.remove(key);
   }
   
   public void clearCustomData()
   {
      if(_customData != null) 
      {
         _customData.clear();
      }      
   }

   @Override
   public boolean isDbOffline()
   {
      return _offline;
   }

   public void setDbOffine(boolean dbOffline)
   {
      _offline = dbOffline;
   }
   
   /**
    * The signature characterizes the user, the connection and optionally the project.
    */
   public String getSignature(boolean includeProjectName)
   {
      // For example, user "u", role "r", host "h" and port 5432 give "u:r@h:5432", plus "-store"
      // when includeProjectName is true. A file-based login gives "u:r@/path/model" instead.
      StringBuilder buf = new StringBuilder();
      buf.append(getLogin());
      if (getRoleName() != null && getRoleName().length() > 0)
      {
         buf.append(':').append(getRoleName());
      }
      buf.append('@');
      if(isDatabaseBased()) 
      {
         buf.append(getHost()).append(':').append(getPort());
         
         appendCustomData(buf);
      } 
      else 
      {
         buf.append(getModelFilePath());
      }
      if (includeProjectName)
      {
         buf.append('-').append(getDataStoreName());
      }

      return buf.toString();      
   }

   /**
    * Collects non-empty values whose keys are among the CustomDataConstants keys, joins them with
    * commas and wraps them in parentheses, for example "(https,app)". The order follows the
    * HashMap's iteration, not the order of the constants. If nothing qualifies, nothing is
    * appended.
    */
   private void appendCustomData(StringBuilder buf)
   {
      StringBuilder customData = new StringBuilder();
      
      Collection<String> customDataKeys = getCustomDataKeys();
      List<String> keysToAddToSignature = new ArrayList<>();
      for (CustomDataConstants customDataConstantKey : CustomDataConstants.values())
      {
         keysToAddToSignature.add(customDataConstantKey.getKey());  
      }
      for(String key : customDataKeys)
      {
         // Goes through getCustomData(key), so String values are trimmed before the emptiness
         // check.
         Object customDataValue = getCustomData(key);         
         if(keysToAddToSignature.contains(key) && customDataValue != null)
         {
            String value = String.valueOf(customDataValue);
            if(value.length() > 0)
            {
               if(customData.length() > 0)
               {
                  customData.append(',');
               }            
               customData.append(value);
            }
         }
      }
      if(customData.length() > 0) 
      {
         customData.insert(0, '(');
         customData.append(')');
      }
         
      buf.append(customData);
   }
  
   @Override
   public String getEncryptedPassword()
   {
      return _encryptedPassword;
   }
   
   public void setEncryptedPassword(String encryptedPassword)
   {
      _encryptedPassword = encryptedPassword;
   }
   
   @Override
   public boolean isPasswordSaved()
   {
      return _savePassword;
   }
   
   public void setPasswordSaved(boolean savePassword)
   {
      _savePassword = savePassword;
   }

   @Override
   public String getRoleName()
   {
      return getValueTrim("role", _roleName);
   }

   public void setRoleName(String roleName)
   {
      _roleName = roleName;
   }

   @Override
   public boolean allowDuplicateLogin()
   {
      // If the system property is "true", this returns true whatever the field holds.
      return _allowDuplicateLogin || Boolean.getBoolean("allowDuplicateLogin");
   }

   /**
    * By default, duplicate logins is NOT allowed.
    * 
    * @param allow the flag whether duplicate login is allowed or not.
    */
   public void setAllowDuplicateLogin(boolean allow)
   {
      _allowDuplicateLogin = allow;
   }
   
   @Override
   public DBAuthorityModelCheckStrategy getAuthorityCheckStrategy()
   {
      return _authCheckStrategy;
   }
   
   public void setDBAuthorityStrategy(DBAuthorityModelCheckStrategy strategy)
   {
      _authCheckStrategy = strategy; 
   }
   
   public void storeToPreferences(String pluginID, String prefPrefix)
   {
      // Each setting goes under prefPrefix plus a fixed name. Null strings are written as ""
      // because the preferences API is given no null values.
      InstanceScope instanceScope = new InstanceScope();
      IEclipsePreferences preferences = instanceScope.getNode(pluginID);
      preferences.put(prefPrefix + "dbId", getDbId() == null ? "" : getDbId()); //$NON-NLS-1$    
      preferences.put(prefPrefix + "host", getHost() == null ? "" : getHost()); //$NON-NLS-1$    
      preferences.putInt(prefPrefix + "port", getPort());
      preferences.put(prefPrefix + "user", getLogin() == null ? "" : getLogin()); //$NON-NLS-1$    
      preferences.put(prefPrefix + "role", getRoleName() == null ? "" : getRoleName());
      preferences.put(prefPrefix + "project", getDataStoreName() == null ? "" : getDataStoreName());
      preferences.putBoolean(prefPrefix + "savePassword", isPasswordSaved());
      if (isPasswordSaved())
      {
         // The plain password is stored encrypted. A null result from encryption is saved as "".
         String password = GEncryptionSupport.encryptPassword(getPassword());
         if(null == password)
         {
            password = "";
         }
         // The license service is held only inside this block. If the license disables password
         // persistence, neither password key is written, and values stored earlier stay as they
         // are. Any exception is logged, and the password keys are then skipped too.
         try (IShortTermedServiceUse<ILicenseInitialized> readableLicenseService = new MandatoryOSGiServiceUse<>(getClass(), ILicenseInitialized.class))
         {
            //When the license is persistance disabled, the password shall not be persisted in the preferences.
            ILicenseInitialized service = readableLicenseService.getService();
            ILicense license = service.getLicense();
            if (!license.isPasswordPersistanceDisabled())
            {
               preferences.put(prefPrefix + "password", password);
               preferences.put(prefPrefix + "passwordEncrypted", getEncryptedPassword() == null ? "" : getEncryptedPassword());
            }            
         }
         catch (Exception e)
         {
            Log.logException(e.getLocalizedMessage(), e);            
         }
         
      } 
      else
      {
         //Keep them but clear password's content
         preferences.put(prefPrefix + "password", ""); //$NON-NLS-1$
         // When the password is not saved, both keys are overwritten with "" rather than removed,
         // so old values don't survive.
         preferences.put(prefPrefix + "passwordEncrypted", "");
      }
      
      preferences.put(prefPrefix + "projectPath", getModelFilePath() == null ? "" : getModelFilePath());
      preferences.putInt(prefPrefix + "type", getType());      
      // Custom data goes last and writes its own key list under prefPrefix + "customData".
      storeCustomDataToPreferences(preferences, prefPrefix);
   }

   /**
    * Each entry's toString goes under prefPrefix plus its key. The list records the full prefixed
    * names, so with prefix "p." and keys a and b it holds "p.a;p.b".
    */
   private void storeCustomDataToPreferences(IEclipsePreferences preferences, String prefPrefix)
   {
      Map<String, Object> customData = getCustomData();
      StringBuilder keys = new StringBuilder();
      String separator = "";
      
      for(Map.Entry<String, Object> entry : customData.entrySet())
      {
         keys.append(separator + prefPrefix + entry.getKey());
         separator = ";";
         Object customValue = entry.getValue();
         preferences.put(prefPrefix + entry.getKey(), customValue == null ? "" : customValue.toString()); //$NON-NLS-1$ 
      }
      preferences.put(prefPrefix + "customData", keys.toString());    
   }
   public void loadFromPreferences(String pluginID, String prefPrefix)
   {
      // Missing keys give null strings, port 0, savePassword true, type DBBASED and model path "".
      // The offline flag is always reset to false.
      InstanceScope instanceScope = new InstanceScope();
      IEclipsePreferences preferences = instanceScope.getNode(pluginID);
      setDbId(preferences.get(prefPrefix + "dbId", null));    
      setHost(preferences.get(prefPrefix + "host", null));    
      setPort(preferences.getInt(prefPrefix + "port", 0));
      setLogin(preferences.get(prefPrefix + "user", null));    
      setRoleName(preferences.get(prefPrefix + "role", null));
      setDataStoreName(preferences.get(prefPrefix + "project", null));
      setDbOffine(false);
      setPasswordSaved(preferences.getBoolean(prefPrefix + "savePassword", true));
      String password = preferences.get(prefPrefix + "password", null);
      // Only a non-empty stored value is decrypted. null and "" are passed to setPassword
      // unchanged.
      if (null != password && !password.isEmpty())
      {
         password = GEncryptionSupport.decryptPassword(password);
      }
      setPassword(password);
      setEncryptedPassword(preferences.get(prefPrefix + "passwordEncrypted", null));
      setType(preferences.getInt(prefPrefix + "type", LoginDataConstants.DBBASED));
      setModelFilePath(preferences.get(prefPrefix + "projectPath", ""));
      loadCustomDataFromPreferences(preferences, prefPrefix);
   }

   /**
    * Clearing first keeps entries from an earlier load or set from surviving.
    */
   private void loadCustomDataFromPreferences(IEclipsePreferences preferences, String prefPrefix)
   {
      clearCustomData();
      String customDataKeys = preferences.get(prefPrefix + "customData", null);
      // A login without custom data stores "" as its keys, which names no entry.
      if(customDataKeys != null && !customDataKeys.isEmpty())
      {
         for(String key : customDataKeys.split(";")) //$NON-NLS-1$ 
         {
            // Strips the prefix from the stored full name to get back the original key. The value
            // comes back as a String (or null), whatever type it had when it was stored.
            String customDataKey = key.replaceFirst(prefPrefix, "");
            setCustomData(customDataKey, preferences.get(key, null));
         }
      }     
   }

   /**
    * A null argument leaves this instance unchanged. Values are read through the source's getters,
    * so they may already be trimmed, and the custom data goes into a new map.
    */
   public void copyDatas(ILogin login)
   {
      if (login != null)
      {
         _dataStoreName = login.getDataStoreName();   
         _host = login.getHost();          
         _login = login.getLogin();
         _password = login.getPassword();
         _encryptedPassword = login.getEncryptedPassword();
         _savePassword = login.isPasswordSaved();
         _port = login.getPort();
         _dbId = login.getDbId();
         _offline = login.isDbOffline();
         _customData = new HashMap<>(login.getCustomData());
         _roleName = login.getRoleName();
         _allowDuplicateLogin = login.allowDuplicateLogin();
         _type = login.getType();
         _modelFilePath = login.getModelFilePath();
         _lastActiveScopeUuid = login.getLastActiveScopeUuid();
      }            
   }

   @Override
   public String getModelFilePath()
   {
      return _modelFilePath;
   }
   
   @Override
   public void setModelFilePath(String modelFilePath)
   {
      _modelFilePath = modelFilePath;
   }

   @Override
   public int getType()
   {
      return _type;
   }

   @Override
   public void setType(int type)
   {
      _type = type;
   }

   protected String getValueTrim(String key,String value)
   {
      // With no key, a blank or null database id, or a null value, the value is returned as given
      // and no connection data is looked up.
      if (key == null || _dbId == null || _dbId.trim().isEmpty() || value == null)
      {
         return value;
      }
      
      ConnectionData<?>[] connectionDatas = ConnectionDataProvider.getInstance().getConnectionDatasByDatabaseId(_dbId);
      // The first entry whose key matches decides: trim or leave as is. If no entry matches, the
      // value is returned unchanged. For example, with a "host" entry marked trim, " srv " becomes
      // "srv".
      for (ConnectionData<?> connectionData : connectionDatas)
      {
         if (key.equals(connectionData.getKey()))
         {
            if (connectionData.isTrim())
            {
               return value.trim();
            }
            else
            {
               return value;
            }
         }
      }      
      return value;
   }
   
   public boolean isDatabaseBased()
   {
      // Any type other than DBBASED, including FILEBASED, gives false, so the signature then uses
      // the model file path.
      if(getType() == LoginDataConstants.DBBASED) 
      {
         return true;
      }
      return false;
   }   
   
   @Override
   public boolean isFileBased()
   {      
      // A type that is neither constant makes both isDatabaseBased and isFileBased false.
      if(getType() == LoginDataConstants.FILEBASED) 
      {
         return true;
      }
      return false;
   }
      
   @Override
   public String toString()
   {
      // Builds "store,host,port,protocol,webapp,user,role" from the raw fields, with no trimming
      // applied.
      StringBuilder buf = new StringBuilder();
      
      final String separator = ",";
      
      Consumer<Object> append = (s) -> 
      {  
         buf.append(s);
         buf.append(separator);   
      };
      
      String notSpecified = "<{0} NOT SPECIFIED>";
      Consumer<Object> appendCustomData = (s) -> 
      {  
         // A missing value shows as "<key NOT SPECIFIED>", with the key put in by MessageFormat.
         append.accept(_customData.get(s) == null ? MessageFormat.format(notSpecified, s) : _customData.get(s));
      };
      
      // First: Append the datastore name, the host identifier and port:
      append.accept(_dataStoreName);
      append.accept(_host);
      append.accept(_port);
      
      // Second: Get protocol and webapp out of _customData:
      appendCustomData.accept(CustomDataConstants.PROTOCOL.getKey());   
      appendCustomData.accept(CustomDataConstants.WEBAPP.getKey());   
      
      // Third: Append username and role name and remove separator at the end:
      append.accept(DataSensitiveAttributes.USER.applyPseudonymization(_login).orElse("<Username>"));
      append.accept(DataSensitiveAttributes.ROLE_NAME.applyPseudonymization(_roleName).orElse("<Rolename>"));
      String result = buf.toString();
      // Every append adds a trailing separator, so the final comma is cut off here.
      if(result.endsWith(separator) && result.length() > 0)
      {
         return result.substring(0, result.length() - 1);   
      }  
      return result;
   }
   
   //Determine whether this Object is in a valid state, that means:
   //     data store name / user is set
   //==> otherwise this can't be a valid Login object
   public boolean isValid()
   {
      // Only null counts as missing. Empty strings pass.
      if (_dataStoreName == null)
      {
         return false;
      }

      if (_login == null)
      {
         return false;
      }
      
      return true;
   }

   // Whether this login is for a 3-tier, 2-tier or neither (potential) connection
   public boolean is2Tier()
   {
      // True only when the database id equals this identifier exactly. A null or any other id
      // gives false.
      return "vellavex.database.sql.oracle".equals(_dbId);
   }

   public boolean is3Tier()
   {
      // The same exact comparison against a different identifier.
      return "com.vector.easee.as2db".equals(_dbId);
   }


   @Override
   public String getLastActiveScopeUuid()
   {
      return _lastActiveScopeUuid;
   }

   public void setLastActiveScopeUuid(String scopeUuid)
   {
      _lastActiveScopeUuid = scopeUuid;
   }

   @Override
   public String getScopeUuid()
   {
      return _selectedScopeUuid;
   }

   public void setSelectedScopeUuid(final String scopeUUID)
   {
      _selectedScopeUuid = scopeUUID;
   }
}
