package com.evretix.utils.security;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored pages with the key ReaderActivity decrypts them with.
 */
public class EncrypteDecrypte {

	/**
	 * The same 16-byte AES key on every call and every run, derived from the reader's seed.
	 */
	public static byte[] getKey() throws Exception {
		// The first 16 bytes of a SHA-256 digest make an AES-128 key; the decrypting side must
		// derive it the same way.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest("KEY_SEED_PLACEHOLDER".getBytes());
		return Arrays.copyOf(digest, 16);
	}

	public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
		// Only the algorithm is named, so mode and padding are the provider's defaults, and
		// decryption must use the same ones.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
