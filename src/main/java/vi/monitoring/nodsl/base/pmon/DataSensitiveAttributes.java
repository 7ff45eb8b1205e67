package vi.monitoring.nodsl.base.pmon;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Optional;

/**
 * Attributes whose values must not be shown, such as in logs, and are pseudonymised instead.
 */
public enum DataSensitiveAttributes {
	USER,
	ROLE_NAME;

	/**
	 * Gives a stable pseudonym of a value, which does not show the value.
	 *
	 * @param value the value
	 * @return the pseudonym, or empty for null
	 */
	public Optional<String> applyPseudonymization(String value) {
		if (value == null) {
			return Optional.empty();
		}
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest((name() + ':' + value).getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
			return Optional.of(name() + '-' + HexFormat.of().formatHex(hash, 0, 6));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
