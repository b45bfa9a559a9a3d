package com.wellebex.safekeyboardgmu.encrypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAMethod {
    /**
     * A Base64 X.509 public key; null if it can't be read.
     */
    public static RSAPublicKey restorePublicKey(String keybase64) {
        try {
            // Bad Base64 and a key that is not RSA both end up as null.
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(keybase64, Base64.DEFAULT));
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Bare "RSA" on Android means NoPadding, so the padding is named.
    public static byte[] encrypt(byte[] cleartext, RSAPublicKey publicKey) throws Exception {
        // With PKCS#1 padding the input can be at most the modulus length minus 11 bytes, e.g. 245
        // bytes for a 2048-bit key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(cleartext);
    }
}
