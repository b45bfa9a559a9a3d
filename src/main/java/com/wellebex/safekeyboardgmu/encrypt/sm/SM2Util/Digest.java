/*
 * Incremental hash contract: bytes are fed with update, the result is written with doFinal, and
 * reset starts over.
 */
package com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util;

public interface Digest {
    int doFinal(byte[] out, int outOff);

    String getAlgorithmName();

    int getDigestSize();

    void reset();

    void update(byte in);

    void update(byte[] in, int inOff, int len);
}
