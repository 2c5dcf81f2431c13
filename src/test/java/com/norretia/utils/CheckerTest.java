/*
 * Checks the static validators of Checker and its instance checks on ID numbers, pairing each
 * input with the result or message expected; messages are compared exactly, so rewording one in
 * Checker breaks these tests.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CheckerTest {
	static final String DAY_RANGE = "日超出范围!";

	@Test
	void validateDateChecksFormatYearMonthAndDaysOfEachMonth() {
		assertEquals("", Checker.validateDate("2000-02-29", "-"));
		assertEquals(DAY_RANGE, Checker.validateDate("1999-02-29", "-"));
		assertEquals(DAY_RANGE, Checker.validateDate("2023-04-31", "-"));
		assertEquals(DAY_RANGE, Checker.validateDate("2023-01-32", "-"));
		assertEquals("月份超出范围!", Checker.validateDate("2023-13-01", "-"));
		assertEquals("年不是四位!", Checker.validateDate("23-01-01", "-"));
		// With separator '-' a slash-separated date fails the format check before any number is
		// read.
		assertEquals("字符串格式不对", Checker.validateDate("2023/01/01", "-"));
		assertEquals("年,月,日含有非数值字符!", Checker.validateDate("2023-0a-01", "-"));
	}

	@Test
	void centuryYearIsLeapOnlyWhenDivisibleBy400() {
		assertTrue(Checker.isLeapYear("2024"));
		assertFalse(Checker.isLeapYear("2023"));
		assertTrue(Checker.isLeapYear("2000"));
		// 1900 is divisible by 100 but not by 400, so it is not leap and 1900-02-29 fails below.
		assertFalse(Checker.isLeapYear("1900"));
		assertEquals(DAY_RANGE, Checker.validateDate("1900-02-29", "-"));
	}

	@Test
	void checkCidVerifyChecksAreaAndCheckDigit() {
		// Under the weighted mod-11 rule for 18-digit ID numbers, the first 17 digits times
		// weights 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2 sum to 228; 228 mod 11 is 8, whose check
		// character is 4, so ...1234 passes and ...1235 fails.
		assertTrue(Checker.checkCidVerify("440300199003071234"));
		// Here the weighted sum is 167, remainder 2, check character X, given in lower case and
		// still accepted.
		assertTrue(Checker.checkCidVerify("11010519491231002x"));
		assertFalse(Checker.checkCidVerify("440300199003071235"));
		// A 15-digit number carries no check character and is accepted; area prefix 10 below is
		// refused.
		assertTrue(Checker.checkCidVerify("440300900307123"));
		assertFalse(Checker.checkCidVerify("100300199003071234"));
		assertFalse(Checker.checkCidVerify("4403001990030712345"));
		assertFalse(Checker.checkCidVerify("4403"));
	}

	@Test
	void checkCidBirthdayAndSexReadTheNumber() {
		Checker c = new Checker();
		// The birthday is read from digits 7 to 14, 19900307.
		assertTrue(c.checkCidBirthday("440300199003071234", "1990-03-07"));
		assertFalse(c.checkCidBirthday("440300199003071234", "1990-03-08"));
		assertFalse(c.checkCidBirthday("4403", "1990-03-07"));
		// The sex digit is the 17th of 18 (3, odd: male) or the 15th of 15 (2, even: female).
		assertTrue(c.checkCidSex("440300199003071234", "男"));
		assertFalse(c.checkCidSex("440300199003071234", "女"));
		assertTrue(c.checkCidSex("110105491231002", "女"));
	}

	@Test
	void isMobileNamesTheFirstFailure() {
		assertNull(Checker.isMobile("13812345678"));
		// The checks run digits, then length 11, then the 13 prefix, and the message names the
		// number; 138a fails on digits although its length is also wrong.
		assertEquals("手机号138a不是数字!", Checker.isMobile("138a"));
		assertEquals("手机号1381234567长度不是11位", Checker.isMobile("1381234567"));
		assertEquals("手机号14812345678前两位不是13!", Checker.isMobile("14812345678"));
	}

	@Test
	void emailChecks() {
		assertTrue(Checker.isEmail("a@b.com"));
		assertFalse(Checker.isEmail("@b.com"));
		assertFalse(Checker.isEmail("a@b@c.com"));
		assertFalse(Checker.isEmail("a@.com"));
		assertFalse(Checker.isEmail("a@bcd."));
		assertFalse(Checker.isEmail(null));
		assertTrue(Checker.checkEmail("a@b.c"));
		assertFalse(Checker.checkEmail("a@b@c.d"));
		assertFalse(Checker.checkEmail("ab.c"));
		assertFalse(Checker.checkEmail(" "));
	}

	@Test
	void postCodeAndAge() {
		// Surrounding spaces are trimmed before the six-digit check.
		assertTrue(Checker.isPostCode(" 100000 "));
		assertFalse(Checker.isPostCode("10000"));
		assertFalse(Checker.isPostCode("10000a"));
		// The upper bound 150 is inclusive.
		assertTrue(Checker.isAge("150"));
		assertFalse(Checker.isAge("151"));
		assertFalse(Checker.isAge("1000"));
		assertFalse(Checker.isAge("1a"));
	}

	@Test
	void isTimeRefusesDaysThatRollOver() {
		assertTrue(Checker.isTime("2024", "2", "29"));
		assertFalse(Checker.isTime("2023", "2", "29"));
		assertFalse(Checker.isTime("24", "2", "1"));
		assertFalse(Checker.isTime("abcd", "2", "1"));
		// The four-argument form adds an hour, valid from 0 to 23.
		assertTrue(Checker.isTime("2024", "02", "01", "23"));
		assertFalse(Checker.isTime("2024", "02", "01", "24"));
	}

	@Test
	void isMonthStrAcceptsOneToTwelve() {
		assertTrue(Checker.isMonthStr("12"));
		assertTrue(Checker.isMonthStr("07"));
		assertFalse(Checker.isMonthStr("13"));
		assertFalse(Checker.isMonthStr("1a"));
		assertFalse(Checker.isMonthStr(""));
		// Zero, in one or two digits, is outside 1 to 12.
		assertFalse(Checker.isMonthStr("0"));
		assertFalse(Checker.isMonthStr("00"));
		assertFalse(Checker.isMonthStr("  "));
	}

	@Test
	void isValidStringCountsGbkBytes() {
		assertTrue(Checker.isValidString("abcd", 0, 4));
		assertFalse(Checker.isValidString("abcde", 0, 4));
		// An empty string fails even though the minimum is 0.
		assertFalse(Checker.isValidString("", 0, 4));
		// Each of these Chinese characters takes 2 bytes in GBK, so three make 6 bytes, over the
		// limit of 4, while two make exactly 4.
		assertFalse(Checker.isValidString("中文中", 0, 4));
		assertTrue(Checker.isValidString("中文", 0, 4));
		assertFalse(Checker.isValidString(null, 0, 4));
	}
}
