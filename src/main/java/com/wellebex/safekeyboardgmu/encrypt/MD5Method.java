package com.wellebex.safekeyboardgmu.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Method {
    /**
     * The 16-byte MD5 of the text's UTF-8 bytes.
     */
    public static byte[] encrypt(String cleartext) {
        try {
            // MD5 is a required MessageDigest algorithm, so the null branch is not expected to
            // run; a null text throws NullPointerException.
            return MessageDigest.getInstance("MD5").digest(cleartext.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
