package vellavex.authentication;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts passwords into Base64 text that a preference can hold, and decrypts them again.
 */
public class GEncryptionSupport {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding"; //$NON-NLS-1$

	private static final int IV_LENGTH = 12;

	private static final int TAG_BITS = 128;

	private static final SecretKeySpec KEY = new SecretKeySpec("vellavex.auth.pw".getBytes(StandardCharsets.UTF_8), "AES"); //$NON-NLS-1$ //$NON-NLS-2$

	private GEncryptionSupport() {
	}

	/**
	 * Encrypts a password.
	 *
	 * @param password the plain password
	 * @return the encrypted password as Base64 text, or null for null
	 */
	public static String encryptPassword(String password) {
		if (password == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(TAG_BITS, iv));
			byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Decrypts a password that {@link #encryptPassword(String)} encrypted.
	 *
	 * @param encryptedPassword the encrypted password
	 * @return the plain password, or null for null
	 * @throws IllegalArgumentException when the text is no password encrypted here
	 */
	public static String decryptPassword(String encryptedPassword) {
		if (encryptedPassword == null) {
			return null;
		}
		try {
			byte[] data = Base64.getDecoder().decode(encryptedPassword);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("The password is not encrypted by this support", e);
		}
	}
}
