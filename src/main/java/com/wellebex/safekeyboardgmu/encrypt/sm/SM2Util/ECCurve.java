package com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util;

/**
 * An elliptic curve; wraps BouncyCastle's.
 */
public class ECCurve {
    private final org.bouncycastle.math.ec.ECCurve curve;

    public ECCurve(org.bouncycastle.math.ec.ECCurve curve) {
        this.curve = curve;
    }

    /**
     * Each call makes a new wrapper; test the result with isInfinity rather than ==.
     */
    public ECPoint getInfinity() {
        return new ECPoint(curve.getInfinity());
    }
}
