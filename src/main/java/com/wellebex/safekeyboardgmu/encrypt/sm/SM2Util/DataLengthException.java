/*
 * Unchecked crypto exception for data of unsuitable length, thrown by
 * DerivationFunction.generateBytes.
 */
package com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util;

public class DataLengthException extends RuntimeCryptoException {
    public DataLengthException() {
    }

    public DataLengthException(String message) {
        super(message);
    }
}
