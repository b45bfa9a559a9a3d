package com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util;

import java.math.BigInteger;

/**
 * Computes the scalar multiple k·p of a curve point.
 */
public interface ECMultiplier {
    /**
     * By the math, k = 0 gives the point at infinity and k = 3 gives p + p + p.
     */
    ECPoint multiply(ECPoint p, BigInteger k);
}
