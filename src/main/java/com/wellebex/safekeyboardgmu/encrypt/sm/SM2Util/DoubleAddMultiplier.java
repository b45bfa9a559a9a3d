package com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util;

import java.math.BigInteger;

/**
 * One twicePlus per bit whatever its value; the loop keeps r[0] + r[1] = 2^i·P.
 */
public class DoubleAddMultiplier extends AbstractECMultiplier {
    @Override
    protected ECPoint multiplyPositive(ECPoint p, BigInteger k) {
        // r[0] accumulates the result; each bit updates the slot not selected by it
        ECPoint[] r = {p.getCurve().getInfinity(), p};
        int n = k.bitLength();
        for (int i = 0; i < n; i++) {
            int bi = k.testBit(i) ? 1 : 0;
            int biOther = 1 - bi;
            // For k = 5 (binary 101): [O,P] becomes [P,P], then [P,3P], then [5P,3P].
            r[biOther] = r[biOther].twicePlus(r[bi]);
        }
        return r[0];
    }
}
