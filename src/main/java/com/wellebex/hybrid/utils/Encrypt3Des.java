package com.wellebex.hybrid.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加解密，结果为Base64文本。密钥为空时用sEncryptKey1+sEncryptKey2
 */
public class Encrypt3Des {

	public static String sEncryptKey1 = null;

	public static String sEncryptKey2 = null;

	public static String encrypt(String value, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
		// NO_WRAP keeps the text on one line; decrypt decodes with the same flag.
		return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	public static String decrypt(String value, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
		return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	/**
	 * DESede需要24字节密钥：取密钥文本的SHA-256前24字节
	 */
	private static SecretKeySpec keyOf(String key) throws Exception {
		// A null or empty key falls back to the two static parts, joined in that order.
		if (key == null || key.length() == 0) {
			key = sEncryptKey1 + sEncryptKey2;
		}
		// Hashing lets a key of any length work. SHA-256 gives 32 bytes, and the first 24 become
		// the DESede key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(digest, 24), "DESede");
	}
}
