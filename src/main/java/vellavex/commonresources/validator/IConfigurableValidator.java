package vellavex.commonresources.validator;

/**
 * A validator of a configurable value, such as a connection data entry, that an extension names.
 */
public interface IConfigurableValidator {
}
