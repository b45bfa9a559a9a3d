package com.wellebex.safekeyboardgmu.encrypt.sm;

import org.bouncycastle.crypto.digests.SM3Digest;

import java.io.IOException;

/**
 * SM3 hash, done by BouncyCastle's SM3Digest.
 */
public class SM3 {
    public static byte[] hash(byte[] in) throws IOException {
        SM3Digest digest = new SM3Digest();
        // A null input throws NullPointerException.
        digest.update(in, 0, in.length);
        // SM3 digests are 32 bytes; getDigestSize keeps the buffer in step.
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
