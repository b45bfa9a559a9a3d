/*
 * Derivation function that also exposes the Digest it uses.
 */
package com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util;

public interface DigestDerivationFunction extends DerivationFunction {
    Digest getDigest();
}
