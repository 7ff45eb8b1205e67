package vellavex.authentication.extension;

import vellavex.commonresources.validator.IConfigurableValidator;

/**
 * A validator that a connectionData contribution of the test bundle names.
 */
public class SampleValidator implements IConfigurableValidator {
}
