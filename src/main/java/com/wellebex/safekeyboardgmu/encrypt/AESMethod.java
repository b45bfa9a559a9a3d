package com.wellebex.safekeyboardgmu.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * AES/ECB/PKCS5Padding; encrypt answers null on failure.
 */
public class AESMethod {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Answers null on any failure, including a key the cipher rejects, so callers must check for
     * null.
     */
    public static byte[] encrypt(byte[] cleartext, SecretKey key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(cleartext);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike encrypt, failures propagate here, e.g. a BadPaddingException when the key does not
     * match.
     */
    public static byte[] decrypt(byte[] ciphertext, SecretKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(ciphertext);
    }
}
