/*
 * Describes one configurable connection setting: its key, value type, optional default, display
 * name, flags, dialog group and position, plus optional enum choices and a validator. Most setters
 * return this, so calls can be chained after construction. setOptional, setEnumElements,
 * setGroupAssignment, setOrderNumber and setValidator return nothing and end a chain. compareTo
 * orders instances first by group and then by order number, which gives the sequence in which they
 * are listed.
 */
package vellavex.authentication.extension;

import vellavex.commonresources.validator.IConfigurableValidator;

import java.util.Collections;
import java.util.List;

/**
 * Class to store and provide connection data informations of a data base. Allowed data types are string, int, double and boolean. Each value can be configured by
 * the user. Values can be user specific (e.g. password). The data key should be unique in all data bases.
 * 
 * 
 * 
 * @param <T_Value>
 *            the value can be on of the follow: String, Integer, Double, Boolean
 */
public class ConnectionData<T_Value> implements Comparable<ConnectionData<T_Value>> {

	/**
	 * The Enum GROUP_ASSIGNMENT. Defines the group in which the data will be shown in the connection dialog in mind.
	 */
	public static enum GROUP_ASSIGNMENT {
		
		/** The user specific. */
		USER_SPECIFIC,
		
		/** The database specific. */
		DATABASE_SPECIFIC
	}

	/** The _key. */
	private String _key;

	/** The _default value. */
	private T_Value _defaultValue;

	/** The _value type. */
	private Class<T_Value> _valueType;

	/** The _display name. */
	private String _displayName;

	/** The _hidden. */
	private boolean _hidden;

	/** The _trim. */
	private boolean _trim;

	/** The _order number. */
	private int _orderNumber;

	/** The _enum elements. */
	private List<?> _enumElements;

	/** The _optional. */
	private boolean _optional;

	/** The group in which the data will be shown in the connection dialog in mind. */
	private GROUP_ASSIGNMENT _group;

	/**
	 * Stays null unless set, in which case getValidator returns null.
	 */
	private IConfigurableValidator _validator;

	/**
	 * Default constructor.
	 * 
	 * @param valueType
	 *            the value type
	 */
	public ConnectionData(final Class<T_Value> valueType) {
		// Only the value type is set here. Key, display name and default start as null, the flags
		// as false, the order number as 0 and the group as null.
		_valueType = valueType;
	}

	@Override
	public int compareTo(final ConnectionData<T_Value> conData) {
		// Groups are ranked null as 0, DATABASE_SPECIFIC as 1 and USER_SPECIFIC as 2, so an
		// ascending sort puts ungrouped entries first and user-specific ones last.
		int grThis = 0;
		int grOther = 0;
		if (_group == GROUP_ASSIGNMENT.USER_SPECIFIC) {
			grThis = 2;
		} else if (_group == GROUP_ASSIGNMENT.DATABASE_SPECIFIC) {
			grThis = 1;
		}

		if (conData.getGroupAssignment() == GROUP_ASSIGNMENT.USER_SPECIFIC) {
			grOther = 2;
		} else if (conData.getGroupAssignment() == GROUP_ASSIGNMENT.DATABASE_SPECIFIC) {
			grOther = 1;
		}

		// Within one group the order number decides: order 3 against order 7 gives -4, so 3 comes
		// first. Across groups the order numbers are ignored: a database entry with order 9
		// against a user entry with order 1 gives 1 - 2 = -1, so the database entry still comes
		// first.
		if (conData.getGroupAssignment() == _group) {
			return _orderNumber - conData.getOrderNumber();
		}
		return grThis - grOther;
	}

	/**
	 * Checks if connection data is enum type. Enums have a defined number of values. This values can be provided with {@link ConnectionData#getEnumElements()}.
	 * 
	 * @return true, if is enum type
	 */
	public boolean isEnum() {
		// Enum status depends only on whether a list was set, so an empty list still counts as an
		// enum.
		if (_enumElements != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns list enum elements. May return null!
	 * 
	 * @return an unmodifiable list of enum elements
	 */
	public List<?> getEnumElements() {
		// The wrapper blocks changes made through the returned list. It is a view, though, so
		// later changes to the list passed to setEnumElements still show through.
		return _enumElements == null ? null : Collections.unmodifiableList(_enumElements);
	}

	/**
	 * Sets the enum elements.
	 * 
	 * @param enumElements
	 *            the new enum elements
	 */
	public void setEnumElements(final List<?> enumElements) {
		// The list is kept by reference, and passing null turns enum status off again.
		_enumElements = enumElements;
	}

	
	/**
	 * Sets the validator.
	 *
	 * @param validator the new validator
	 */
	public void setValidator( IConfigurableValidator validator ) {
		_validator = validator;
	}

	/**
	 * Gets the validator.
	 *
	 * @return a validator or null if none do exist
	 */
	public IConfigurableValidator getValidator() {
		return _validator;
	}
	
	/**
	 * Gets the group assignment.
	 * 
	 * @return the group assignment
	 */
	public GROUP_ASSIGNMENT getGroupAssignment() {
		return _group;
	}

	/**
	 * Sets the group assignment.
	 * 
	 * @param group
	 *            the new group assignment
	 */
	public void setGroupAssignment(GROUP_ASSIGNMENT group) {
		_group = group;
	}

	/**
	 * Sets the order number.
	 * 
	 * @param orderNumber
	 *            the new order number
	 */
	public void setOrderNumber(final int orderNumber) {
		_orderNumber = orderNumber;
	}

	/**
	 * Gets the order number.
	 * 
	 * @return the order number
	 */
	public int getOrderNumber() {
		return _orderNumber;
	}

	/**
	 * Gets the key.
	 * 
	 * @return the key
	 */
	public String getKey() {
		return _key;
	}

	/**
	 * Sets the key.
	 * 
	 * @param key
	 *            the key to set
	 * @return the connection data
	 */
	public ConnectionData<T_Value> setKey(final String key) {
		_key = key;
		return this;
	}

	/**
	 * Gets the default value.
	 * 
	 * @return the defaultValue
	 */
	public T_Value getDefaultValue() {
		return _defaultValue;
	}

	/**
	 * Sets the default value.
	 * 
	 * @param defaultValue
	 *            the defaultValue to set
	 * @return the connection data
	 */
	public ConnectionData<T_Value> setDefaultValue(final T_Value defaultValue) {
		_defaultValue = defaultValue;
		return this;
	}

	/**
	 * Gets the value type.
	 * 
	 * @return the valueType
	 */
	public Class<T_Value> getValueType() {
		return _valueType;
	}

	/**
	 * Sets the value type.
	 * 
	 * @param valueType
	 *            the valueType to set
	 * @return the connection data
	 */
	public ConnectionData<T_Value> setValueType(final Class<T_Value> valueType) {
		// Replaces the type given to the constructor; nothing checks it against a default value
		// already set.
		_valueType = valueType;
		return this;
	}

	/**
	 * Gets the display name.
	 * 
	 * @return the displayName
	 */
	public String getDisplayName() {
		return _displayName;
	}

	/**
	 * Sets the display name.
	 * 
	 * @param displayName
	 *            the displayName to set
	 * @return the connection data
	 */
	public ConnectionData<T_Value> setDisplayName(final String displayName) {
		_displayName = displayName;
		return this;
	}

	/**
	 * Checks if is hidden.
	 * 
	 * @return the hidden
	 */
	public boolean isHidden() {
		return _hidden;
	}

	/**
	 * Sets the hidden.
	 * 
	 * @param hidden
	 *            the hidden to set
	 * @return the connection data
	 */
	public ConnectionData<T_Value> setHidden(final boolean hidden) {
		_hidden = hidden;
		return this;
	}

	/**
	 * Checks if items should be trimmed.
	 * 
	 * @return true, if items should be trimmed
	 */
	public boolean isTrim() {
		return _trim;
	}

	/**
	 * Sets if items should be trimmed.
	 *
	 * @param trim the trim to set
	 * @return the connection data
	 */
	public ConnectionData<T_Value> setTrim(final boolean trim) {
		// Only recorded here; nothing in this class trims values.
		_trim = trim;
		return this;
	}

	/**
	 * Checks if is optional.
	 *
	 * @return true, if is optional
	 */
	public boolean isOptional() {
		return _optional;
	}

	/**
	 * Sets the optional.
	 *
	 * @param optional the new optional
	 */
	public void setOptional(final boolean optional) {
		this._optional = optional;
	}
}
