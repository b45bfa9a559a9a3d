package com.landania.pay.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The identity number checks of the open-account and check-in forms. */
public class RegexUtilsTest {

	@Test
	public void idCardNeedsDateAndCheckDigit() {
		// 18-character ids pass only with a real date and the right check character, which may be
		// X in either case.
		assertTrue(RegexUtils.checkIdCard("11010519491231002X"));
		assertTrue(RegexUtils.checkIdCard("11010519491231002x"));
		assertTrue(RegexUtils.checkIdCard("110101199003070011"));
		// Same as the first valid id except for its last character.
		assertFalse(RegexUtils.checkIdCard("110105194912310021")); // wrong check digit
		assertFalse(RegexUtils.checkIdCard("110105194913310028")); // month 13
		// The 15-digit form is not accepted.
		assertFalse(RegexUtils.checkIdCard("110105491231002")); // 15 digits
		assertFalse(RegexUtils.checkIdCard(""));
	}

	@Test
	public void passesForHongKongMacaoAndTaiwan() {
		assertTrue(RegexUtils.checkGangAoCard("H12345678"));
		assertTrue(RegexUtils.checkGangAoCard("m1234567890"));
		// A C prefix is refused while H and lower-case m pass; 7 digits after the letter is too
		// few.
		assertFalse(RegexUtils.checkGangAoCard("C12345678"));
		assertFalse(RegexUtils.checkGangAoCard("H1234567"));
		// Eight or ten digits pass, nine do not.
		assertTrue(RegexUtils.checkTaiWanCard("12345678"));
		assertTrue(RegexUtils.checkTaiWanCard("1234567890"));
		assertFalse(RegexUtils.checkTaiWanCard("123456789"));
	}
}
