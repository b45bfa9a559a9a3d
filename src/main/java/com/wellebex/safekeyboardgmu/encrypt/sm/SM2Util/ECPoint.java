package com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util;

/**
 * A point on an elliptic curve; the arithmetic is BouncyCastle's, whose point this wraps.
 */
public class ECPoint {
    /**
     * Every operation returns a new wrapper, so instances are not compared by identity.
     */
    private final org.bouncycastle.math.ec.ECPoint point;

    public ECPoint(org.bouncycastle.math.ec.ECPoint point) {
        this.point = point;
    }

    public org.bouncycastle.math.ec.ECPoint getPoint() {
        return point;
    }

    public ECCurve getCurve() {
        return new ECCurve(point.getCurve());
    }

    public boolean isInfinity() {
        return point.isInfinity();
    }

    public ECPoint negate() {
        return new ECPoint(point.negate());
    }

    /**
     * 2·this + b.
     */
    public ECPoint twicePlus(ECPoint b) {
        // BouncyCastle computes this in one step rather than twice() then add(); b must lie on the
        // same curve.
        return new ECPoint(point.twicePlus(b.point));
    }
}
