package com.wellebex.safekeyboardgmu.encrypt.sm;

import com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util.ECPoint;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * SM2 public-key encryption on the sm2p256v1 curve, done by BouncyCastle's SM2Engine. The cipher
 * text is 04‖C1‖C2‖C3.
 */
public class SM2 {
    /**
     * Shared by CreatePoint and encrypt so the key point and the engine use the same curve.
     */
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1"));

    /**
     * The public key point from its hex coordinates.
     */
    public static ECPoint CreatePoint(String xHex, String yHex) {
        // Both coordinates are plain hex without a prefix; non-hex text throws
        // NumberFormatException.
        return new ECPoint(DOMAIN.getCurve().createPoint(new BigInteger(xHex, 16), new BigInteger(yHex, 16)));
    }

    /**
     * Encrypts the text's UTF-8 bytes; null on failure.
     */
    public byte[] encrypt(String cleartext, ECPoint publicKey) {
        SM2Engine engine = new SM2Engine();
        // init is outside the try, so a bad key throws instead of returning null. A fresh
        // SecureRandom each call makes the same text encrypt differently every time.
        engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(publicKey.getPoint(), DOMAIN), new SecureRandom()));
        byte[] in = cleartext.getBytes(StandardCharsets.UTF_8);
        try {
            // The output is 1 + 64 + n + 32 bytes, e.g. a 4-byte text gives 101 bytes.
            return engine.processBlock(in, 0, in.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
