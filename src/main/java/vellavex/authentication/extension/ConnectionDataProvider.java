/*
 * Builds and serves ConnectionData definitions declared in the "connectionData" extension point of
 * the vellavex.authentication plug-in, keyed by database id. A single lazily created instance
 * evaluates the extension point when it is constructed. registerExtension reads each top-level
 * element's id and passes the element to readConnectionData, which turns each connectionData child
 * into a typed ConnectionData through the create helpers and stores the array in a static map.
 * getConnectionDatasByDatabaseId reads that map. releaseExtension empties the map and drops the
 * instance, so the next getInstance rebuilds everything.
 */
package vellavex.authentication.extension;

import vellavex.commonresources.extensionpoint.AbstractExtensionPointEvaluator;
import vellavex.commonresources.validator.IConfigurableValidator;
import vellavex.log.Log;
import vellavex.utilities.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

/**
 * Manager class for extension defined connection datas.
 *
 */
public final class ConnectionDataProvider extends AbstractExtensionPointEvaluator {

	/** The Constant CONNECTION_DATA. */
	private static final String CONNECTION_DATA = "connectionData";

	/** The Constant CONNECTION_DATA_TYPE. */
	private static final String CONNECTION_DATA_TYPE = "type";

	/** The Constant CONNECTION_DATA_KEY. */
	private static final String CONNECTION_DATA_KEY = "key";

	/** The Constant CONNECTION_DATA_HIDDEN. */
	private static final String CONNECTION_DATA_HIDDEN = "hidden";

	/** The Constant CONNECTION_DATA_DEFAULT_VALUE. */
	private static final String CONNECTION_DATA_DEFAULT_VALUE = "defaultValue";

	/** The Constant CONNECTION_DATA_DISPLAY_NAME. */
	private static final String CONNECTION_DATA_DISPLAY_NAME = "displayName";

	/** The Constant CONNECTION_DATA_ORDER_NUMBER. */
	private static final String CONNECTION_DATA_ORDER_NUMBER = "orderNumber";

	/** The Constant CONNECTION_DATA_GROUP. */
	private static final String CONNECTION_DATA_GROUP = "group";

	/**
	 * Names both the attribute checked for a validator class and the attribute passed to
	 * createExecutableExtension.
	 */
	private static final String CONNECTION_DATA_VALIDATOR = "validator";

	/** The Constant CONNECTION_DATA_OPTIONAL. */
	private static final String CONNECTION_DATA_OPTIONAL = "optional";

	/** The Constant CONNECTION_DATA_TRIM. */
	private static final String CONNECTION_DATA_TRIM = "trim";

	/** The Constant ENUM_ELEMENT_KEY. */
	private static final String ENUM_ELEMENT_KEY = "key";

	/** The Constant ENUM_ELEMENT_VALUE. */
	private static final String ENUM_ELEMENT_VALUE = "value";

	/** The Constant DATABASE_ID_TO_CONNECTION_DATA. */
	private static final Map<String, ConnectionData<?>[]> DATABASE_ID_TO_CONNECTION_DATA = new HashMap<>();

	/** The Constant EXTENSIONPOINT_ID. */
	private final static String EXTENSIONPOINT_ID = "connectionData";

	/** The _instance. */
	private static ConnectionDataProvider _instance;

	/**
	 * Private default constructor.
	 */
	private ConnectionDataProvider() {
		// The constructor is reached only through getInstance, so the extension point is evaluated
		// once per instance.
		initialEvaluateExtensionPoint("vellavex.authentication", EXTENSIONPOINT_ID);
	}

	/* (non-Javadoc)
	 * @see vellavex.commonresources.extensionpoint.AbstractExtensionPointEvaluator#registerExtension(org.eclipse.core.runtime.IExtension)
	 */
	@Override
	public void registerExtension(final IExtension extension) {
		IConfigurationElement[] configurationElements = extension.getConfigurationElements();
		for (IConfigurationElement serverInfoElement : configurationElements) {
			// A missing id attribute gives null, which then becomes a map key like any other. A
			// later element with the same id replaces the earlier array.
			String dbId = serverInfoElement.getAttribute("id");
			readConnectionData(dbId, serverInfoElement);
		}
	}

	/**
	 * Reads connection data from extension.
	 * 
	 * @param databaseId
	 *            the database id
	 * @param configurationElement
	 *            the configuration element
	 */
	protected void readConnectionData(final String databaseId, final IConfigurationElement configurationElement) {
		IConfigurationElement[] connectionDataElements = configurationElement.getChildren(CONNECTION_DATA);
		// The array has one slot per child, filled in declaration order, so it follows the
		// plug-in's order rather than the compareTo order.
		ConnectionData<?>[] connectionDatas = new ConnectionData<?>[connectionDataElements.length];

		int i = 0;
		for (IConfigurationElement connectionDataElement : connectionDataElements) {
			String displayName = connectionDataElement.getAttribute(CONNECTION_DATA_DISPLAY_NAME);
			String defaultValue = connectionDataElement.getAttribute(CONNECTION_DATA_DEFAULT_VALUE);
			String hidden = connectionDataElement.getAttribute(CONNECTION_DATA_HIDDEN);
			String trim = connectionDataElement.getAttribute(CONNECTION_DATA_TRIM);
			String optional = connectionDataElement.getAttribute(CONNECTION_DATA_OPTIONAL);
			String key = connectionDataElement.getAttribute(CONNECTION_DATA_KEY);
			String type = connectionDataElement.getAttribute(CONNECTION_DATA_TYPE);
			String orderNumberAsString = connectionDataElement.getAttribute(CONNECTION_DATA_ORDER_NUMBER);
			// An absent order number becomes 0. A non-numeric one throws NumberFormatException out
			// of this method, and then nothing is stored for this database.
			int orderNumber = orderNumberAsString == null ? 0 : Integer.valueOf(orderNumberAsString).intValue();
			String groupStr = connectionDataElement.getAttribute(CONNECTION_DATA_GROUP);
			ConnectionData.GROUP_ASSIGNMENT group;
			// Only the exact text USER_SPECIFIC selects the user group; any other value, a
			// different letter case or a missing attribute yields DATABASE_SPECIFIC.
			if (ConnectionData.GROUP_ASSIGNMENT.USER_SPECIFIC.toString().equals(groupStr)) {
				group = ConnectionData.GROUP_ASSIGNMENT.USER_SPECIFIC;
			} else {
				group = ConnectionData.GROUP_ASSIGNMENT.DATABASE_SPECIFIC;
			}

			ConnectionData<?> connectionData;

			// Type names match regardless of case, so "Int" and "INT" both create an Integer
			// entry.
			if ("string".equalsIgnoreCase(type)) {
				connectionData = createStringConnectionData(defaultValue);
			} else if ("int".equalsIgnoreCase(type)) {
				connectionData = createIntegerConnectionData(defaultValue);
			} else if ("double".equalsIgnoreCase(type)) {
				connectionData = createDoubleConnectionData(defaultValue);
			} else if ("boolean".equalsIgnoreCase(type)) {
				connectionData = createBooleanConnectionData(defaultValue);
			} else if ("enum".equalsIgnoreCase(type)) {
				connectionData = createEnumConnectionData(defaultValue, connectionDataElement);
			} else {
				// With assertions enabled, an unknown or missing type throws AssertionError;
				// otherwise the entry falls back to a string.
				assert false : "unsupported type " + type + ". Handling as string?";
				connectionData = createStringConnectionData(defaultValue);
			}
			connectionData.setKey(key);
			connectionData.setDisplayName(displayName);
			// Boolean.parseBoolean returns true only for "true" in any case, so a missing or
			// misspelled flag means false.
			connectionData.setHidden(Boolean.parseBoolean(hidden));
			connectionData.setTrim(Boolean.parseBoolean(trim));
			connectionData.setOptional(Boolean.parseBoolean(optional));
			connectionData.setGroupAssignment(group);
			connectionData.setOrderNumber(orderNumber);
			setValidator(connectionData, connectionDataElement);

			connectionDatas[i++] = connectionData;
		}
		// An element with no connectionData children still stores an empty array, so lookups for
		// its id succeed instead of throwing.
		DATABASE_ID_TO_CONNECTION_DATA.put(databaseId, connectionDatas);
	}

	/**
	 * Tries to set the validator on the given connection data.
	 * 
	 * @param data the connection data to which the validator should be added
	 * @param element the configuration element from extensionpoint
	 */
	private static <T_Value> void setValidator(ConnectionData<T_Value> data, IConfigurationElement element) {
		try {
			String implementingValidator = element.getAttribute(CONNECTION_DATA_VALIDATOR);
			// A blank or whitespace-only attribute leaves the validator unset. Otherwise Eclipse
			// instantiates the class named in the attribute. If that class is not an
			// IConfigurableValidator, the cast throws ClassCastException, which is not caught
			// here.
			if (implementingValidator != null && implementingValidator.trim().length() > 0) {
				data.setValidator((IConfigurableValidator) element.createExecutableExtension(CONNECTION_DATA_VALIDATOR));
			}
		}
		catch (CoreException e) {
			// A failed instantiation is only logged, and the connection data is kept without a
			// validator.
			Log.logException("IConfigurableValidator could not be set on ConnectionData due to exception...", e);
		}
	}
	
	/**
	 * Creates the enum connection data.
	 * 
	 * @param defaultValue
	 *            the default value
	 * @param element
	 *            the element
	 * @return the connection data< ?>
	 */
	private static ConnectionData<?> createEnumConnectionData(String defaultValue, IConfigurationElement element) {
		ConnectionData<String> connectionData = new ConnectionData<>(String.class);
		if (defaultValue != null) {
			// The default is not checked against the keys of the choices.
			connectionData.setDefaultValue(defaultValue);
		}
		// Every child element becomes a choice, whatever its element name; a missing key or value
		// attribute leaves that side of the pair null.
		IConfigurationElement[] configElements = element.getChildren();
		List<Pair<String, String>> enumElements = new ArrayList<>();
		for (IConfigurationElement configElement : configElements) {
			String key = configElement.getAttribute(ENUM_ELEMENT_KEY);
			String value = configElement.getAttribute(ENUM_ELEMENT_VALUE);
			enumElements.add(new Pair<>(key, value));
		}
		connectionData.setEnumElements(enumElements);
		return connectionData;
	}

	/**
	 * Creates the boolean connection data.
	 * 
	 * @param defaultValue
	 *            the default value
	 * @return the connection data
	 */
	private static ConnectionData<Boolean> createBooleanConnectionData(String defaultValue) {
		ConnectionData<Boolean> connectionData = new ConnectionData<>(Boolean.class);
		if (defaultValue != null) {
			// Any text other than "true" in any case, such as "yes", yields false; a missing
			// default stays null.
			connectionData.setDefaultValue(Boolean.parseBoolean(defaultValue));
		}
		return connectionData;
	}

	/**
	 * Creates the double connection data.
	 * 
	 * @param defaultValue
	 *            the default value
	 * @return the connection data< ?>
	 */
	@SuppressWarnings("boxing")
	private static ConnectionData<?> createDoubleConnectionData(String defaultValue) {
		ConnectionData<Double> connectionData = new ConnectionData<>(Double.class);
		connectionData.setValueType(Double.class);
		if (defaultValue != null) {
			try {
				// A value such as "abc" is logged and replaced by -1.0; a missing default stays
				// null.
				connectionData.setDefaultValue(Double.parseDouble(defaultValue));
			} catch (NumberFormatException e) {
				Log.warning(defaultValue + " is no double. Setting default to -1");
				connectionData.setDefaultValue(-1d);
			}
		}
		return connectionData;
	}

	/**
	 * Creates the integer connection data.
	 * 
	 * @param defaultValue
	 *            the default value
	 * @return the connection data< ?>
	 */
	@SuppressWarnings("boxing")
	private static ConnectionData<?> createIntegerConnectionData(String defaultValue) {
		ConnectionData<Integer> connectionData = new ConnectionData<>(Integer.class);
		connectionData.setValueType(Integer.class);
		if (defaultValue != null) {
			try {
				// Integer.parseInt rejects decimals, so "3.5" is also replaced by -1.
				connectionData.setDefaultValue(Integer.parseInt(defaultValue));
			} catch (NumberFormatException e) {
				Log.warning(defaultValue + " is no integer. Setting default to -1");
				connectionData.setDefaultValue(-1);
			}
		}
		return connectionData;
	}

	/**
	 * Creates the string connection data.
	 * 
	 * @param defaultValue
	 *            the default value
	 * @return the connection data< ?>
	 */
	private static ConnectionData<?> createStringConnectionData(String defaultValue) {
		ConnectionData<String> connectionData = new ConnectionData<>(String.class);
		// The default is stored as given, including null.
		connectionData.setDefaultValue(defaultValue);
		return connectionData;
	}

	@Override
	public void releaseExtension(final IExtension extension) {
		// Releasing any single extension drops the definitions of every database, not only those
		// from that extension, and discards the instance.
		DATABASE_ID_TO_CONNECTION_DATA.clear();
		_instance = null;
	}

	/**
	 * Gets the single instance of ConnectionDataProvider.
	 *
	 * @return single instance of ConnectionDataProvider
	 */
	public static ConnectionDataProvider getInstance() {
		// The first call creates the instance and so evaluates the extension point.
		if (_instance == null) {
			_instance = new ConnectionDataProvider();
		}
		return _instance;
	}

	/**
	 * Gets the connection datas by database id.
	 *
	 * @param dbId the db id
	 * @return the connection datas by database id
	 */
	public ConnectionData<?>[] getConnectionDatasByDatabaseId(String dbId) {
		ConnectionData<?>[] result = DATABASE_ID_TO_CONNECTION_DATA.get(dbId);
		// An unknown id throws IllegalArgumentException rather than returning null, so callers
		// must catch it or pass only registered ids.
		if (result == null) {
			throw new IllegalArgumentException("No database found with id " + dbId);
		}
		// The stored array is returned directly, so writing into it changes what later callers
		// see.
		return result;
	}
}
