package com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util;

/**
 * The base of the unchecked crypto errors here; it is BouncyCastle's, so either catch sees it.
 */
public class RuntimeCryptoException extends org.bouncycastle.crypto.RuntimeCryptoException {
    /**
     * Leaves getMessage null, so readers of the message must allow for that.
     */
    public RuntimeCryptoException() {
    }

    public RuntimeCryptoException(String message) {
        super(message);
    }
}
