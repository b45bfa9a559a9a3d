/*
 * Contract that, after init with parameters, writes derived bytes into a range of an array.
 */
package com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util;

public interface DerivationFunction {
    int generateBytes(byte[] out, int outOff, int len) throws DataLengthException, IllegalArgumentException;

    void init(DerivationParameters param);
}
