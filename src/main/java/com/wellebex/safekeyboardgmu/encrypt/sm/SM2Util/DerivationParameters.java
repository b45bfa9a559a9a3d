/*
 * Marker interface with no methods, used to type DerivationFunction.init's argument.
 */
package com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util;

public interface DerivationParameters {
}
