package com.wellebex.safekeyboardgmu.encrypt.sm;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM4 in ECB mode with PKCS7 padding, done by BouncyCastle's SM4Engine.
 */
public class SM4 {
    /**
     * Encrypts the text's UTF-8 bytes with a 16-byte key.
     */
    public static byte[] encodeSMS4(String plaintext, byte[] key) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
        // SM4Engine rejects keys that are not 16 bytes with IllegalArgumentException.
        cipher.init(true, new KeyParameter(key));
        byte[] in = plaintext.getBytes("UTF-8");
        // PKCS7 always adds padding, rounding up to whole 16-byte blocks: 5 bytes give 16, and 16
        // bytes give 32.
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        // doFinal writes the padded last block after the n bytes already produced, which fills out
        // exactly.
        cipher.doFinal(out, n);
        return out;
    }
}
