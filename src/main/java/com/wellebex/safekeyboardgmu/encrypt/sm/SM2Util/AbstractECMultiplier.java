/*
 * Multiplies elliptic-curve points by signed scalars: zero or infinity gives infinity, and
 * negative k negates the subclass's multiplyPositive result.
 */
package com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util;

import java.math.BigInteger;

public abstract class AbstractECMultiplier implements ECMultiplier {
    @Override
    public ECPoint multiply(ECPoint p, BigInteger k) {
        ECPoint q;
        int sign = k.signum();
        if (sign == 0 || p.isInfinity()) {
            return p.getCurve().getInfinity();
        }
        ECPoint positive = multiplyPositive(p, k.abs());
        if (sign > 0) {
            q = positive;
        } else {
            q = positive.negate();
        }
        return q;
    }

    protected abstract ECPoint multiplyPositive(ECPoint p, BigInteger k);
}
